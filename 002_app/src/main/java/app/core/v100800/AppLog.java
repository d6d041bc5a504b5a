package app.core.v100800;

import android.util.Log;

/** Debug log of the app icon loader. */
public final class AppLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
