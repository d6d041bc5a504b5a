/*
 * Appends an elliptical arc bounded by a fixed rectangle to a path kept in transformed
 * coordinates.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathOperation extends ShapeBase {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public float startAngle;
    public float sweepAngle;
    public static final RectF tempRect = new RectF();

    public ArcPathOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The path is mapped through the inverse, the arc is added with forceMoveTo false so a line
     * joins it to the current point, then the matrix is reapplied; the static tempRect is
     * overwritten each call.
     */
    @Override
    public final void applyTo(Matrix matrix, Path path) {
        Matrix inverse = scratchMatrix;
        matrix.invert(inverse);
        path.transform(inverse);
        tempRect.set(left, top, right, bottom);
        path.arcTo(tempRect, startAngle, sweepAngle, false);
        path.transform(matrix);
    }
}
