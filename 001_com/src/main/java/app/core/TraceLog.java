package app.core;

import android.util.Log;

/**
 * Writes the startup trace lines of StartupTraceReporter to the log.
 */
public class TraceLog {
    public static final String TAG = "TraceLog";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
