package org.brivirel.common.utils;

/**
 * Colour helpers of the card engine (UxColorist's ColorUtils; some callers name it by its obfuscated name a_2).
 */
public final class ColorUtils {

    /** A colour int as the "#AARRGGBB" text the card attributes use. */
    public static String toHexString(int color) {
        return String.format("#%08X", color);
    }

    /** A card's colour text as a colour int, {@code defaultColor} where it is none; {@code card} is the card's key (its root view's hash). */
    public static int parseColor(int defaultColor, int card, String color) {
        return ColorUtil.getColor(color, defaultColor);
    }
}
