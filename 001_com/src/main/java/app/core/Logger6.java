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
}
