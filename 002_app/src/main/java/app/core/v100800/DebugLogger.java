package app.core.v100800;

import android.util.Log;

/**
 * Message building and logging for compiled string templates. The three-part log forms take the
 * message's text, then the value that follows it, then the tag: log("selection: ", s, "Task")
 * writes "selection: " + s under "Task". The builder forms return the builder for more appends.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String text, Object value, String tag) {
        Log.d(tag, text + value);
    }

    public static void log(String text, Object value, String tag) {
        Log.i(tag, text + value);
    }

    public static void logConcat(String text, Object value, String tag) {
        Log.i(tag, text + value);
    }

    public static void logValue(String text, Object value, String tag) {
        Log.i(tag, text + value);
    }

    public static void error(String text, Object value, String tag) {
        Log.e(tag, text + value);
    }

    public static void logError(String text, Object value, String tag) {
        Log.e(tag, text + value);
    }

    public static void logFailure(String text, Object value, String tag) {
        Log.e(tag, text + value);
    }

    public static StringBuilder newBuilder(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startMessage(String text, Object value, String next) {
        return new StringBuilder(text).append(value).append(next);
    }

    public static String concat(Object first, Object second, Object third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    public static StringBuilder concat(Object first, Object second, Object third, Object fourth, Object fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder concatParams(Object first, Object second, Object third, Object fourth, Object fifth) {
        return concat(first, second, third, fourth, fifth);
    }

    public static StringBuilder buildMessage(Object first, Object second, Object third, Object fourth, Object fifth) {
        return concat(first, second, third, fourth, fifth);
    }

    public static String format(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendWithSuffix(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
