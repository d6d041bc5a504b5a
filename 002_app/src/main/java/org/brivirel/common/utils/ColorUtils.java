package org.brivirel.common.utils;

/**
 * Colour helpers of the card engine (UxColorist's ColorUtils; some callers name it by its obfuscated name a_2).
 */
public final class ColorUtils {

    /** A colour int as the "#AARRGGBB" text the card attributes use. */
    public static String toHexString(int color) {
        return String.format("#%08X", color);
    }
}
