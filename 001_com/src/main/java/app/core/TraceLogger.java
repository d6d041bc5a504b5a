package app.core;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Records the startup trace of the app: sections (begin/end) and single marks go to
 * StartupTraceReporter, which reports them once the first page is mounted.
 */
public class TraceLogger {
    public static final String TAG = "TraceLogger";

    /**
     * Elapsed realtime at which this process was started.
     */
    public static long appStartTime = Process.getStartElapsedRealtime();

    public static void begin(String name) {
        StartupTraceReporter.getInstance().onStart(name);
    }

    public static void end(String name) {
        StartupTraceReporter.getInstance().onEnd(name);
    }

    public static void mark(String name) {
        StartupTraceReporter.getInstance().onStart(name);
    }

    /**
     * A mark sent by the app's JS code.
     */
    public static void record(String message) {
        Log.d(TAG, "record " + message + " at " + (SystemClock.elapsedRealtime() - appStartTime));
        mark(message);
    }

    /**
     * The first page is mounted: the startup trace is complete and is reported.
     */
    public static void logMounted() {
        mark(TraceKeys.TraceMark.MOUNTED);
        StartupTraceReporter.getInstance().flush();
    }
}
