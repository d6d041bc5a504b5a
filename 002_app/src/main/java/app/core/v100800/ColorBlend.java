package app.core.v100800;

import android.graphics.Color;

/**
 * Colour steps of the colour effects: a progress becomes an alpha, and an alpha scales a colour's own alpha.
 */
public final class ColorBlend {
    private ColorBlend() {
    }

    public static float toAlpha(float progress) {
        return Math.max(0.0f, Math.min(1.0f, progress));
    }

    public static int blend(float alpha, int color) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }
}
