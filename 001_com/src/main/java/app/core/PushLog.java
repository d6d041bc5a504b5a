package app.core;

import android.util.Log;

/**
 * The push message parser's log, written to the system log.
 */
public final class PushLog {
    // chosen here: the tree names no tag
    private static final String TAG = "PushLog";

    private PushLog() {
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
