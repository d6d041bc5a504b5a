package app.core.v100800;

/** Told that a card's package may have a new version (its card URL); CardView checks and reloads. */
public interface IPkgChangeListener {
    void handleCardVersionChange(String url);
}
