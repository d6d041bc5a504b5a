package app.core.v100800;

import androidx.core.graphics.ColorUtils;

/**
 * Colour steps of the colour effects: a progress becomes an alpha fraction, and a colour takes that
 * fraction as its alpha (as UiContrast.withAlpha; BlurUtil: progress 1 times 0.2 gives a 20% tint).
 */
public final class ColorBlend {
    private ColorBlend() {
    }

    public static float toAlpha(float progress) {
        return Math.max(0.0f, Math.min(1.0f, progress));
    }

    public static int blend(float alpha, int color) {
        return ColorUtils.setAlphaComponent(color, (int) (alpha * 0xFF));
    }
}
