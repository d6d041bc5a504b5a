package com.nearme.skyeye.util;

import android.util.Log;

/**
 * SkyEye's log, written to the system log.
 */
public final class SkyEyeLog {

    private SkyEyeLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The message is a format (String.format) of the arguments, when there are any. */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
