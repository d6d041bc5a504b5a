/*
 * Holds fixed ARGB colour constants that are parsed once when the class loads and are read through
 * static fields; the private singleton instance carries no state.
 */
package app.core.v100800;

import android.graphics.Color;

public final class ColorPalette {

    public static final ColorPalette INSTANCE = new ColorPalette();
    public static final int WHITE = Color.parseColor("#ffffffff");
    /**
     * Colour strings use the #AARRGGBB form, so the leading 66 is an alpha of 102 out of 255,
     * about 40 percent, which matches the suffix; 2e, 14, 42, e6 and 8A likewise give about 18, 8,
     * 26, 90 and 54 percent.
     */
    public static final int WHITE_40 = Color.parseColor("#66ffffff");
    public static final int WHITE_18 = Color.parseColor("#2effffff");
    public static final int WHITE_8 = Color.parseColor("#14ffffff");
    public static final int WHITE_26 = Color.parseColor("#42ffffff");
    public static final int WHITE_OPAQUE = Color.parseColor("#ffffffff");
    public static final int WHITE_90 = Color.parseColor("#e6ffffff");
    public static final int WHITE_54 = Color.parseColor("#8Affffff");
    public static final int TRANSPARENT = Color.parseColor("#00000000");
    public static final int TRANSPARENT_2 = Color.parseColor("#00000000");
    public static final int TRANSPARENT_3 = Color.parseColor("#00000000");

    // Parsed colors whose values are not kept.
    static {
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
    }

    private ColorPalette() {
    }
}
