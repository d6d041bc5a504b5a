package app.core;

import android.util.Log;

/**
 * The plugin helpers' log, written to the system log.
 */
public final class Logger6 {

    private Logger6() {
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
