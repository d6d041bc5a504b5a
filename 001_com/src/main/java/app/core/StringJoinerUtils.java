/*
 * Creates a java.util.StringJoiner that puts the delimiter between appended elements.
 */
package app.core;

import java.util.StringJoiner;

public final class StringJoinerUtils {
    public static StringJoiner newJoiner(CharSequence delimiter) {
        return new StringJoiner(delimiter);
    }
}
