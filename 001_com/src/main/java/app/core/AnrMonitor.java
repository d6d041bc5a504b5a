package app.core;

import android.os.Looper;

/**
 * Gives the main thread's stack as text, for the game engine's ANR report.
 */
public class AnrMonitor {
    private static final AnrMonitor INSTANCE = new AnrMonitor();

    public static AnrMonitor getInstance() {
        return INSTANCE;
    }

    public String getStackTrace() {
        StringBuilder trace = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            trace.append(element).append('\n');
        }
        return trace.toString();
    }
}
