/*
 * Styled shape node with tag name "text" that keeps the Matrix passed to setTransformMatrix, by
 * reference and without copying it.
 */
package app.core.v100800;

import android.graphics.Matrix;

public final class MatrixTextLabel extends StyledShapeNode implements MatrixTransformable {
    public Matrix transformMatrix;

    @Override
    public final void setTransformMatrix(final Matrix transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    @Override
    public final String getTagName() {
        return "text";
    }
}
