package app.core.v100800;

/**
 * Told by DisplayChangeListener when the default display changed.
 */
public interface Updater {
    void update();
}
