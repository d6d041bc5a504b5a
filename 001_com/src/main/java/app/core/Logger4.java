package app.core;

import android.util.Log;

/** The upgrade SDK's install log (InstallUtil, ReceiverPermissions): each line goes to the system log. */
public class Logger4 {
    public static final String TAG = "upgrade";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
