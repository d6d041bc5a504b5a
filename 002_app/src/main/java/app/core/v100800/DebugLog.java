package app.core.v100800;

import android.util.Log;

/** Verbose logs of the executors, tagged by class and executor name. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(Class<?> cls, String name, String format) {
        Log.v(cls.getSimpleName(), String.format(format, name));
    }

    public static void logCount(Class<?> cls, String name, String format, int count) {
        Log.v(cls.getSimpleName(), String.format(format, name, count));
    }
}
