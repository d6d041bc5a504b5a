/*
 * Color constants for dark wallpapers, parsed once when the class loads and read as plain ints by
 * ColorConfigFactory.
 */
package app.core.v100800;

import android.graphics.Color;

public final class DarkPalette {
    public static final DarkPalette INSTANCE = new DarkPalette();
    public static final int WHITE_FULL = Color.parseColor("#ffffffff");
    public static final int WHITE_ALT = Color.parseColor("#ffffffff");
    /**
     * The leading hex pair is the alpha share of white: e6 is 230 of 255, about 90 percent;
     * likewise 8A, 66, 42, 14 and 2e give 54, 40, 26, 8 and 18 percent.
     */
    public static final int WHITE_90 = Color.parseColor("#e6ffffff");
    public static final int WHITE_54 = Color.parseColor("#8Affffff");
    public static final int WHITE_40 = Color.parseColor("#66ffffff");
    public static final int WHITE_26 = Color.parseColor("#42ffffff");
    public static final int WHITE_8 = Color.parseColor("#14ffffff");
    public static final int WHITE_18 = Color.parseColor("#2effffff");
    public static final int TRANSPARENT_1 = Color.parseColor("#00000000");
    public static final int TRANSPARENT_2 = Color.parseColor("#00000000");
    public static final int TRANSPARENT_3 = Color.parseColor("#00000000");
    /**
     * Mid gray at about 30 percent alpha, since 4d is 77 of 255.
     */
    public static final int GRAY_30 = Color.parseColor("#4d808080");

    static {
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
    }

    private DarkPalette() {
    }
}
