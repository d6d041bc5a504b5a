/*
 * Converts channel values between sRGB encoding and linear light with the sRGB transfer curve, and
 * uses the pair to blend ARGB colors so that red, green and blue are mixed in linear space before
 * being encoded back.
 */
package app.core.v100800;

public final class ColorUtils2 {
    /**
     * Input is a channel in 0..1; values at or below 0.04045 take the straight segment, e.g. 0.04
     * / 12.92 is about 0.0031, and the rest take the 2.4 power curve.
     */
    public static float toLinear(float f) {
        return f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Inverse of toLinear: at or below 0.0031308 it scales by 12.92, above that it applies the
     * 1/2.4 power, scaled by 1.055, minus 0.055.
     */
    public static float toSrgb(float f) {
        return f <= 0.0031308f ? f * 12.92f
                : (float) ((Math.pow(f, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
    }

    // Blends two ARGB colors, interpolating the color channels in linear space.
    public static int blendColors(int i, float f, int i2) {
        // Identical colors are returned unchanged without any conversion work.
        if (i == i2) {
            return i;
        }
        float startAlpha = ((i >> 24) & 255) / 255.0f;
        float toLinear = toLinear(((i >> 16) & 255) / 255.0f);
        float toLinear2 = toLinear(((i >> 8) & 255) / 255.0f);
        float toLinear3 = toLinear((i & 255) / 255.0f);
        float toLinear4 = toLinear(((i2 >> 16) & 255) / 255.0f);
        float toLinear5 = toLinear(((i2 >> 8) & 255) / 255.0f);
        float toLinear6 = toLinear((i2 & 255) / 255.0f);
        // Alpha is interpolated directly on its 0..1 scale, without the transfer curve.
        float alpha = MathUtils.interpolate(((i2 >> 24) & 255) / 255.0f, startAlpha, f, startAlpha);
        float red = MathUtils.interpolate(toLinear4, toLinear, f, toLinear);
        float green = MathUtils.interpolate(toLinear5, toLinear2, f, toLinear2);
        float blue = MathUtils.interpolate(toLinear6, toLinear3, f, toLinear3);
        float f2 = toSrgb(red) * 255.0f;
        float f3 = toSrgb(green) * 255.0f;
        float f4 = toSrgb(blue) * 255.0f;
        // Each channel is rounded back to 0..255 and packed as alpha<<24 | red<<16 | green<<8 |
        // blue.
        int i3 = Math.round(alpha * 255.0f) << 24;
        int i4 = (Math.round(f2) << 16) | i3 | (Math.round(f3) << 8);
        return Math.round(f4) | i4;
    }
}
