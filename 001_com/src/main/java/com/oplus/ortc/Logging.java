package com.oplus.ortc;

import android.util.Log;

/**
 * Log output of the real-time communication engine.
 */
public class Logging {

    /** How severe a log line is, least first. */
    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_INFO_OPLUS,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
