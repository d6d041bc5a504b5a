/*
 * Static timing helpers that write elapsed times to debug logs under three tags. startTiming
 * records a timestamp in the chosen unit, and logTraceElapsed reports the time since then; both do
 * nothing unless enabled is set. logTimeElapsed and logWebViewElapsed report milliseconds since
 * the values given to setStartTime and setWebViewStartTime, and they ignore enabled. All state
 * sits in shared static fields, so overlapping timings overwrite each other.
 */
package com.fenrenia.pay.common.util;

import com.nearme.play.log.QGLog;

public class GameTimeLogUtil {


    public static final String TIME_TRACE_LOG_TAG = "TimeTraceLog";

    public static final String TIME_LOG_TAG = "TimeLog";

    public static final String WEB_VIEW_LOG_TAG = "WebViewLog";

    public static boolean enabled;

    /**
     * Holds a Unit ordinal, which both timing methods compare against ordinals rather than enum
     * values.
     */
    public static int timeUnit;

    public static long lastTimestamp;

    public static long startTime;
    public static long webViewStartTime;

    public enum Unit {
        MICRO,
        MILLIS,
        NANO;
    }

    public static void startTiming(Unit unit) {
        if (!GameTimeLogUtil.enabled) {
            return;
        }
        timeUnit = unit.ordinal();
        if (timeUnit == Unit.NANO.ordinal()) {
            lastTimestamp = System.nanoTime();
        } else if (timeUnit == Unit.MILLIS.ordinal()) {
            lastTimestamp = System.currentTimeMillis();
        } else if (timeUnit == Unit.MICRO.ordinal()) {
            // Micro timing also reads nanoTime, and the division by 1000 happens only when the
            // elapsed time is logged.
            lastTimestamp = System.nanoTime();
        }
    }

    public static void logTraceElapsed(String msg) {
        if (!GameTimeLogUtil.enabled) {
            return;
        }
        double costTime = 0;
        String prefix = "s";
        if (timeUnit == Unit.NANO.ordinal()) {
            costTime = System.nanoTime() - lastTimestamp;
            prefix = "ns";
        } else if (timeUnit == Unit.MILLIS.ordinal()) {
            costTime = System.currentTimeMillis() - lastTimestamp;
            prefix = "ms";
        } else if (timeUnit == Unit.MICRO.ordinal()) {
            // For example, a gap of 2,500,000 ns is logged as 2500.0 with a μs suffix.
            costTime = (System.nanoTime() - lastTimestamp) / 1000.0;
            prefix = "\u03bcs";
        }


        QGLog.d(TIME_TRACE_LOG_TAG, msg + " cost: " + costTime + prefix);

    }

    public static void logTimeElapsed(String msg) {
        // startTime must be a currentTimeMillis value for this difference to mean milliseconds.
        QGLog.d(TIME_LOG_TAG,msg + " -- "+(System.currentTimeMillis()-startTime));
    }

    public static void setStartTime(long startTime) {
        GameTimeLogUtil.startTime = startTime;
    }

    public static void setWebViewStartTime(long webViewStartTime) {
        GameTimeLogUtil.webViewStartTime = webViewStartTime;
    }

    public static void logWebViewElapsed(String msg) {
        QGLog.d(WEB_VIEW_LOG_TAG,msg + " -- "+(System.currentTimeMillis()-webViewStartTime));
    }

}
