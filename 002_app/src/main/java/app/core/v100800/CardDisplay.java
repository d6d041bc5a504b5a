package app.core.v100800;

/** Shows a card once its package is at hand (PackageCardListener calls it after a fetch). */
public interface CardDisplay {
    void showCard(String pkg, String path);
}
