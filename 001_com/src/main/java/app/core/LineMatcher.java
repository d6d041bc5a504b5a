/*
 * Holds a piece of text with its left and top position, and tests whether the text equals a
 * symbol, ignoring case and at most one trailing line ending.
 */
package app.core;

public class LineMatcher {
    /**
     * This field is static and not final, so reassigning it changes matching for every instance.
     */
    public static String LINE_ENDING = "\r";
    public final String text;
    public final float top;
    public final float left;

    public LineMatcher(String text, float left, float top) {
        this.text = text;
        this.top = top;
        this.left = left;
    }

    public boolean matches(String symbol) {
        if (text.equalsIgnoreCase(symbol)) {
            return true;
        }
        // Example: text "OK\r" matches "ok" once the single trailing "\r" is dropped; "OK\r\r"
        // keeps one "\r" and does not match.
        if (text.endsWith(LINE_ENDING)) {
            if (text.substring(0, text.length() - 1).equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }
}
