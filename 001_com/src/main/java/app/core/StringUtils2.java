/*
 * Small string helpers: removing every occurrence of a substring, and joining list or varargs
 * items with a separator.
 */
package app.core;

import java.util.List;

public class StringUtils2 {

    public static String removeAll(String remove, String src) {
        return src.replace(remove, "");
    }

    public static String joinList(String seperator, List<String> src) {
        String result = "";
        for (final String item : src) {
            result += item + seperator;
        }
        // Trims one trailing character: [a, b] with "," gives "a,b," and then "a,b"; empty input
        // gives "".
        return result.isEmpty() ? result : result.substring(0, result.length() - 1);
    }

    public static String joinVarargs(String seperator, Object... src) {
        String result = "";
        for (final Object item : src) {
            result += item + seperator;
        }
        return result.isEmpty() ? result : result.substring(0, result.length() - 1);
    }
}
