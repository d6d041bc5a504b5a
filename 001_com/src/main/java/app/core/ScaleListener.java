package app.core;

/**
 * What ScaleAndPanDetector reports: drags, flings, scale steps and the end of a scale.
 */
public interface ScaleListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
