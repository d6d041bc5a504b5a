/*
 * Canvas drawing operation that carries six floats whose meaning depends on opType. Type 0 appends
 * a cubic Bézier curve to the current path, type 1 replaces the canvas matrix, and any other type
 * concatenates a matrix onto the current one.
 */
package app.core.v100800;

import android.graphics.Matrix;

public final class MatrixPathOp extends Operation {
    public final int opType;
    public final float m00;
    public final float m01;
    public final float m02;
    public final float m10;
    public final float m11;
    public final float m12;

    /**
     * Arguments fill the fields column by column, not in field order: f and f2 set m00 and m10, f3
     * and f4 set m01 and m11, f5 and f6 set m02 and m12.
     */
    public MatrixPathOp(String str, String str2, float f, float f2, float f3, float f4, float f5, float f6, int i) {
        super(str, str2);
        this.opType = i;
        this.m00 = f;
        this.m10 = f2;
        this.m01 = f3;
        this.m11 = f4;
        this.m02 = f5;
        this.m12 = f6;
    }

    @Override
    public final void handle(CanvasState state) {
        int i = this.opType;
        float f = this.m12;
        float f2 = this.m11;
        float f3 = this.m10;
        float f4 = this.m02;
        float f5 = this.m01;
        float f6 = this.m00;
        switch (i) {
            case 0:
                // For curves, the floats are read as control point one (m00, m10), control point
                // two (m01, m11) and end point (m02, m12). Each value is converted with toPixels;
                // the matrix cases below use the raw values.
                float x1 = state.toPixels(f6);
                float y1 = state.toPixels(f3);
                float x2 = state.toPixels(f5);
                float y2 = state.toPixels(f2);
                float x3 = state.toPixels(f4);
                float y3 = state.toPixels(f);
                state.currentPath.path.cubicTo(x1, y1, x2, y2, x3, y3);
                return;
            case 1:
                if (state.canvas != null) {
                    Matrix matrix = new Matrix();
                    // The nine values fill a 3x3 matrix row by row, so the first two rows are the
                    // affine part. For example, 1,0,tx / 0,1,ty translates by (tx, ty). Without a
                    // canvas, both matrix cases do nothing.
                    matrix.setValues(new float[]{f6, f5, f4, f3, f2, f, 0.0f, 0.0f, 1.0f});
                    state.canvas.setMatrix(matrix);
                    return;
                }
                return;
            default:
                if (state.canvas != null) {
                    Matrix matrix2 = new Matrix();
                    matrix2.setValues(new float[]{f6, f5, f4, f3, f2, f, 0.0f, 0.0f, 1.0f});
                    state.canvas.concat(matrix2);
                    return;
                }
                return;
        }
    }
}
