// Stand-in for com.baidu.webkit.sdk.Log of Baidu's T7 (Zeus) webkit SDK (no registry serves it):
// called members only, writing to android.util.Log at or above a settable minimum level.
package com.baidu.webkit.sdk;

public final class Log {
    public static final String LOG_TAG = "BdWebKit";

    private static volatile int minLevel = android.util.Log.INFO;

    private Log() {
    }

    public static void setMinLogLevel(int level, boolean debuggable) {
        minLevel = debuggable ? level : Math.max(level, android.util.Log.INFO);
    }

    /** Debug output is on when the minimum level lets debug lines through. */
    public static boolean isDebug() {
        return minLevel <= android.util.Log.DEBUG;
    }

    private static void println(int level, String tag, String msg) {
        if (level >= minLevel) {
            android.util.Log.println(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        println(android.util.Log.INFO, tag, String.format(format, args));
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg);
    }
}
