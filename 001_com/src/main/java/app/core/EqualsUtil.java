package app.core;

/** Null-safe equality. */
public class EqualsUtil {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
