/*
 * Base for shapes that apply a transform to a path, each with its own Matrix.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class ShapeBase {
    public final Matrix matrix = new Matrix();

    public abstract void applyTransform(Matrix matrix, Path path);
}
