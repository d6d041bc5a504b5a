package app.core;

/**
 * Takes log lines by level; the three-argument forms also say whether the line goes to logcat.
 */
public interface TraceTarget {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg, boolean logcat);

    void d(String tag, String msg, boolean logcat);

    void i(String tag, String msg, boolean logcat);

    void w(String tag, String msg, boolean logcat);

    void e(String tag, String msg, boolean logcat);
}
