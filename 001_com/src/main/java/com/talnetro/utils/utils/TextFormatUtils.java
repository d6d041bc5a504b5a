package com.talnetro.utils.utils;

/** Number texts of the module's models. */
public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    /** A word count given as text; 0 when it is not a whole number. */
    public static int parseWords(String words) {
        try {
            return Integer.parseInt(words.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
