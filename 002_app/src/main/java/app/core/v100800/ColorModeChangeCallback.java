package app.core.v100800;

/**
 * Told when the colour mode of a colour identifier changes: the identifier, the new mode and the
 * configuration flag that goes with it.
 */
public interface ColorModeChangeCallback {
    void onColorModeChanged(int identifier, int mode, long configFlag);
}
