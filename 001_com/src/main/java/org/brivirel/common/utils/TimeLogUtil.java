package org.brivirel.common.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the steps of a launch with the time since it started (setStartTime), to see where the
 * time goes.
 */
public class TimeLogUtil {
    private static final String TAG = "TimeLog";
    private static final String WEB_VIEW_TAG = "TimeLog-WebView";
    private static volatile long sStartTime = SystemClock.elapsedRealtime();
    private static volatile long sTraceStart;
    private static volatile Unit sTraceUnit;

    /** The unit a traced section's length is logged in. */
    public enum Unit {
        Micro
    }

    /** The launch starts now (elapsedRealtime, ms). */
    public static void setStartTime(long startTime) {
        sStartTime = startTime;
    }

    public static void log(String step) {
        Log.d(TAG, step + " at +" + (SystemClock.elapsedRealtime() - sStartTime) + "ms");
    }

    /** A step of the web runtime. */
    public static void webViewLog(String step) {
        Log.d(WEB_VIEW_TAG, step + " at +" + (SystemClock.elapsedRealtime() - sStartTime) + "ms");
    }

    /** A traced section starts now; endTrace logs its length in the unit. */
    public static void beginTrace(Unit unit) {
        sTraceUnit = unit;
        sTraceStart = SystemClock.elapsedRealtimeNanos();
    }

    /** The end of a traced section. */
    public static void endTrace(String section) {
        if (sTraceUnit == Unit.Micro) {
            Log.d(TAG, section + " took " + (SystemClock.elapsedRealtimeNanos() - sTraceStart) / 1000 + "us");
        }
        log(section + " end");
    }
}
