package org.brivirel.webviewapp.component.camera.googlecameraview;

/**
 * A camera preview's aspect ratio, x:y (the default ratio of the camera options in app.core.CameraConstants).
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }
}
