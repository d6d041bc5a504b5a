/*
 * Center-crop transform: scales the image uniformly by the larger scale factor, so it covers
 * bounds, and centres the overflowing axis. The overflowing axis ends up with a negative offset.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class ScaleTypeOverlay extends ScaleType2 {
    public static final ScaleTypeOverlay INSTANCE = new ScaleTypeOverlay();

    private ScaleTypeOverlay() {
    }

    @Override
    public final void applyTransform(Matrix matrix, Rect bounds, int imageWidth,
                                     int imageHeight, float pivotX, float pivotY, float scaleX, float scaleY) {
        // Example: bounds 100x100 at the origin and an image of 200x100 with scaleX 0.5 and scaleY
        // 1 give scale 1 and x = 0.5*(100-200) = -50.
        float scale = scaleY > scaleX ? scaleY : scaleX;
        float x = scaleY > scaleX ? bounds.left + (0.5f * (bounds.width() - imageWidth * scale)) : bounds.left;
        float y = scaleY > scaleX ? bounds.top : bounds.top + (0.5f * (bounds.height() - imageHeight * scale));
        matrix.setScale(scale, scale);
        // Adding 0.5 and casting truncates toward zero, so -50 becomes (int)-49.5 = -49, while
        // positive offsets round half up.
        matrix.postTranslate((int) ((x + 0.5f)), (int) ((y + 0.5f)));
    }

    @Override
    public final String toString() {
        return "center_crop";
    }
}
