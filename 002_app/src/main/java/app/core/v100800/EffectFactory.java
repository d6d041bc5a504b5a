package app.core.v100800;

import android.graphics.RenderEffect;
import android.graphics.Shader;

/**
 * The background blur of the gray colour modes (GrayscaleEffect.applyMirrorBackground).
 */
public final class EffectFactory {
    // Radius chosen here: BlurUtil's full view blur radius.
    private static final float RADIUS = 100f;

    private EffectFactory() {
    }

    public static RenderEffect createRenderEffect(Shader.TileMode tileMode) {
        return RenderEffect.createBlurEffect(RADIUS, RADIUS, tileMode);
    }
}
