package com.heytap.mspsdk.log;

import android.util.Log;

/**
 * Log of the MSP SDK: every line goes to the platform log under one "MspSdk" prefix.
 */
public final class MspLog {
    private static final String PREFIX = "MspSdk.";

    private MspLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * Info that callers mark as ignorable: it is kept at debug level.
     */
    public static void iIgnore(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(msg), throwable);
    }

    public static void e(Throwable throwable) {
        Log.e(PREFIX + "error", String.valueOf(throwable), throwable);
    }
}
