/*
 * Base scale type. computeMatrix divides the rect's width by i2 and its height by i3, passes both
 * scales to applyTransform, and returns the same matrix. Example: a 200-wide rect with i2 = 100
 * gives 2.0.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Rect;

public abstract class ScaleType2 implements ScaleTypes {
    public abstract void applyTransform(Matrix matrix, Rect rect, int i2, int i3, float f2, float f3, float f4, float f5);

    public final Matrix computeMatrix(Matrix matrix, Rect rect, int i2, int i3, float f2, float f3) {
        applyTransform(matrix, rect, i2, i3, f2, f3, rect.width() / ((float) i2), rect.height() / ((float) i3));
        return matrix;
    }
}
