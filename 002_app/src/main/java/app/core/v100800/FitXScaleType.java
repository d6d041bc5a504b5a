/*
 * Defines the fit_x scale type, which places a child in a rectangle using one uniform scale.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class FitXScaleType extends ScaleType2 {
    public static final int TYPE_INDEX;

    static {
        TYPE_INDEX = 0;
        new FitXScaleType();
    }

    private FitXScaleType() {
    }

    // Scales uniformly, keeps the left edge and centers the child vertically.
    @Override
    public final void computeTransform(Matrix matrix, Rect rect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // Only scaleX is used, on both axes. For example, rect top 10, height 200, childHeight 100
        // and scaleX 1.5 give a scaled height of 150 and an offset of (200 - 150) * 0.5 + 10 = 35.
        // Adding 0.5 before the int cast rounds non-negative offsets.
        float scaledHeight = childHeight * scaleX;
        float left = rect.left;
        float top = rect.top;
        float height = ((rect.height() - scaledHeight) * 0.5f) + top;
        matrix.setScale(scaleX, scaleX);
        matrix.postTranslate((int) (left + 0.5f), (int) (height + 0.5f));
    }

    @Override
    public final String toString() {
        return "fit_x";
    }
}
