package app.core;

import android.util.Log;

/** Debug log lines of the app's utility classes, under one tag. */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
