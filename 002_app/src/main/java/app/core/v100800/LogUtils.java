package app.core.v100800;

import android.util.Log;

/** Logs a lookup that failed and fell back. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logFailure(Throwable e, StringBuilder prefix, String tag) {
        Log.w(tag, prefix.append(e.getMessage()).toString());
    }
}
