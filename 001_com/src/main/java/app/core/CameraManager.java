package app.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * The barcode scanner's camera geometry: the framing rectangle on the screen that the viewfinder
 * draws and the decoder reads, and the same rectangle in the camera preview's coordinates.
 */
public final class CameraManager {
    // Chosen here: the framing rect is 5/8 of the screen each way, kept within these bounds.
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MAX_FRAME_HEIGHT = 675;

    private final Point screenResolution;
    private final Point previewResolution;
    private Rect framingRect;
    private Rect previewRect;

    /** previewResolution: the size of the camera's preview frames; null while the camera is not open. */
    public CameraManager(Context context, Point previewResolution) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        this.previewResolution = previewResolution;
    }

    /** The rectangle on the screen, centred, in which the barcode is to be placed. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution.x <= 0 || screenResolution.y <= 0) {
                return null;
            }
            int width = findDesiredDimensionInRange(screenResolution.x, MAX_FRAME_WIDTH);
            int height = findDesiredDimensionInRange(screenResolution.y, MAX_FRAME_HEIGHT);
            int left = (screenResolution.x - width) / 2;
            int top = (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The framing rectangle in preview frame coordinates; null until the preview size is known. */
    public synchronized Rect getPreviewRect() {
        if (previewRect == null) {
            Rect frame = getFramingRect();
            if (frame == null || previewResolution == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            rect.left = rect.left * previewResolution.x / screenResolution.x;
            rect.right = rect.right * previewResolution.x / screenResolution.x;
            rect.top = rect.top * previewResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
            previewRect = rect;
        }
        return previewRect;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMax) {
        int dim = 5 * resolution / 8;
        if (dim < MIN_FRAME_SIZE) {
            return Math.min(MIN_FRAME_SIZE, resolution);
        }
        return Math.min(dim, hardMax);
    }
}
