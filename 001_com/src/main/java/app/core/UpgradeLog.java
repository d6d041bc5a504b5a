package app.core;

import android.util.Log;

/** The upgrade SDK's download log (SplitDownloader): each line goes to the system log. */
public class UpgradeLog {
    public static final String TAG = "upgrade";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
