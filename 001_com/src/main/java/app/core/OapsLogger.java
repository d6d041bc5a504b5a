package app.core;

import android.util.Log;

/**
 * The OAPS download SDK's log: debug lines are written only while debug is on (DownloadApi's
 * setDebug); errors are always written.
 */
public final class OapsLogger {
    private static volatile boolean debug = false;

    private OapsLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(Throwable t) {
        Log.e("oaps_sdk", "error", t);
    }

    public static void logException(Throwable e) {
        logError(e);
    }
}
