package app.core.v100800;

/**
 * Receives a logger's lines before they reach logcat. Returning true means the line was handled and
 * is not written to logcat as well.
 */
public interface LogHooker {
    boolean v(String tag, String format, Throwable error, Object... args);

    boolean d(String tag, String format, Throwable error, Object... args);

    boolean i(String tag, String format, Throwable error, Object... args);

    boolean w(String tag, String format, Throwable error, Object... args);

    boolean e(String tag, String format, Throwable error, Object... args);
}
