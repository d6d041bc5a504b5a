package org.brivirel.common.utils;

/**
 * Colour helpers of the card engine (obfuscated name kept: its callers import it so).
 */
public final class a_2 {

    /** A colour int as the "#AARRGGBB" text the card attributes use. */
    public static String d(int color) {
        return String.format("#%08X", color);
    }
}
