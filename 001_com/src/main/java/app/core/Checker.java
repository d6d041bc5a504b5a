/*
 * Argument checks that log a warning for null and throw IllegalArgumentException only when
 * DebugConfig.debug is on, so release builds carry on past a failed check.
 */
package app.core;

public class Checker {
    public static final String TAG = "Checker";

    /**
     * 给出警告信息，并在满足条件下抛出异常
     * @param o1    要检查的参数
     * @param msg   警告信息
     */
    public static void checkNotNull(Object o1, String msg) {
        if (o1 == null) {
            WarnLogger.warn(TAG, msg);
            if (DebugConfig.debug) {
                throw new IllegalArgumentException(msg);
            }
        }
    }

    /**
     * 给出警告信息，并在满足条件下抛出异常
     * @param o1    要检查的参数
     * @param msg   警告信息
     */
    public static void checkNotEmpty(Object o1, String msg) {
        checkNotNull(o1, msg);

        // Only Strings are checked for emptiness. An empty String logs no warning and throws only
        // in debug, and a null that survives a release build skips this check because it is not a
        // String.
        if (o1 instanceof String) {
            // o1是String类型的情况
            String s1 = o1.toString();
            if (s1.isEmpty() && DebugConfig.debug) {
                throw new IllegalArgumentException(msg);
            }
        }
    }
}
