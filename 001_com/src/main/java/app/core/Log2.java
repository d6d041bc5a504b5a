package app.core;

import android.util.Log;

/** Debug and error lines under the caller's tag. */
public class Log2 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
