package app.core.v100800;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RenderEffect;
import android.view.View;

/**
 * The gray render effect that the gray colour modes put on a component's view.
 */
public final class Defaults2 {
    private Defaults2() {
    }

    public static RenderEffect createRenderEffect(View view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        return RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(matrix));
    }
}
