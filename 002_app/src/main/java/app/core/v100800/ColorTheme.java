/*
 * Shared color constants, each parsed once at class load from a hex string. The constructor is
 * private, so DEFAULT is the only instance. The text, border and overlay colors share one RGB
 * value and differ only in their alpha byte, while every constant ending in CLEAR is fully
 * transparent.
 */
package app.core.v100800;

import android.graphics.Color;

public final class ColorTheme {
    public static final ColorTheme DEFAULT = new ColorTheme();
    /**
     * Color.parseColor reads these eight-digit strings as alpha first, then red, green and blue.
     */
    public static final int TEXT_PRIMARY = Color.parseColor("#ff333333");
    public static final int TEXT_SECONDARY = Color.parseColor("#e6333333");
    public static final int TEXT_TERTIARY = Color.parseColor("#e6333333");
    public static final int TEXT_HINT = Color.parseColor("#8a333333");
    public static final int TEXT_DISABLED = Color.parseColor("#66333333");
    public static final int TEXT_PLACEHOLDER = Color.parseColor("#42333333");
    public static final int BORDER = Color.parseColor("#14333333");
    public static final int OVERLAY = Color.parseColor("#2e333333");
    public static final int BACKGROUND_CLEAR = Color.parseColor("#00000000");
    public static final int SURFACE_CLEAR = Color.parseColor("#00000000");
    public static final int ICON_CLEAR = Color.parseColor("#00000000");
    public static final int BORDER_CLEAR = Color.parseColor("#00000000");
    public static final int SHADOW_CLEAR = Color.parseColor("#00000000");
    public static final int RIPPLE_CLEAR = Color.parseColor("#00000000");
    public static final int SCRIM_CLEAR = Color.parseColor("#00000000");

    private ColorTheme() {
    }
}
