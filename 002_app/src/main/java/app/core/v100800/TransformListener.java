/*
 * Callbacks for changes to offset, snap, scale, visibility and matrix, plus reset, animation to a
 * target over a duration, and end.
 */
package app.core.v100800;

public interface TransformListener {
    void onOffsetChanged(float offset);
    void onSnapChanged(boolean snapped);
    void onReset();
    void onScaleChanged(float scale);
    void onAnimate(float target, int duration);
    void onVisibilityChanged(boolean visible);
    void onEnd();
    void onMatrixChanged(float[] matrix);
}
