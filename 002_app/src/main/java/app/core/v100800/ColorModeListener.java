package app.core.v100800;

/**
 * Told by a root view when its colour mode changed, with the time of the change.
 */
public interface ColorModeListener {
    void onColorModeChange(int mode, long timestamp);
}
