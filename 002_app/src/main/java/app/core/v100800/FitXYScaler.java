/*
 * Stretches a bitmap to fill the view by scaling it with the given width and height factors, then
 * moving it to the top-left corner of the view rectangle.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class FitXYScaler extends ScaleType2 {

    public static final FitXYScaler INSTANCE = new FitXYScaler();

    private FitXYScaler() {
    }

    @Override
    public final void computeTransform(Matrix m, Rect viewRect, int bitmapWidth, int bitmapHeight, float xOff, float yOff,
                  float widthScale, float heightScale) {

        int dx = (int) (viewRect.left + 0.5f);
        int dy = (int) (viewRect.top + 0.5f);
        // The scale is set before the translation is posted, so the offset is not scaled; with
        // scale 2 and left 10, bitmap x 5 maps to 5*2+10 = 20.
        m.setScale(widthScale, heightScale);
        m.postTranslate(dx, dy);
    }

    @Override
    public final String toString() {
        return "fit_xy";
    }
}
