package com.platform.usercenter.tools.log;

import android.util.Log;

/**
 * Log helper of the user-center modules: every line goes to logcat under one common prefix.
 */
public class UCLogUtil {
    private static final String PREFIX = "UC.";
    private static final String DEFAULT_TAG = "UCLog";

    private UCLogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(t), t);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Throwable t) {
        e(DEFAULT_TAG, t);
    }
}
