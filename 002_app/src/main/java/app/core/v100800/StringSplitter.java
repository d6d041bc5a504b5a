/*
 * Splits on commas and drops whitespace around them; "a , b" gives [a, b].
 */
package app.core.v100800;

public final class StringSplitter {
    public static String[] splitCommaSeparated(String str) {
        return str.contains(",") ? str.split("\\s*,\\s*") : new String[]{str};
    }
}
