/*
 * Shadow operation that draws a list of child operations in list order.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public final class ShapeGroup extends ShadowOperation {
    public final List children;
    public final Matrix matrix;

    public ShapeGroup(ArrayList children, Matrix matrix) {
        super();
        this.children = children;
        this.matrix = matrix;
    }

    /**
     * Each child gets the group's own matrix instead of the transform argument, plus the same
     * drawer, elevation and canvas.
     */
    @Override
    public final void draw(Matrix transform, ShadowDrawer drawer, int elevation, Canvas canvas) {
        for(ShadowOperation child : (List<ShadowOperation>)this.children) {
            child.draw(this.matrix, drawer, elevation, canvas);
        }
    }
}
