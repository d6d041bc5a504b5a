package app.core.v100800;

/**
 * Writes log lines at the five levels, with or without a tag and a throwable (LogcatLogger writes to logcat).
 */
public interface LogPrinter {
    int e(String message);

    int w(String message);

    int d(String message);

    int i(String message);

    int v(String message);

    String getStackTraceString(Exception exception);

    int e(String tag, String message);

    int e(String tag, String message, Throwable tr);

    int w(String tag, String message);

    int w(String tag, String message, Throwable tr);
}
