package app.core;

/**
 * String checks {@link LimitedSelection} uses.
 */
public class StringHelper {
    /**
     * True for null or a string of length 0.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
