package com.oplus.posteffect.util;

/**
 * Log of the blur effect library under one "PostEffect" prefix. Debug lines are written only while
 * debug logging is on: it is read from the platform's loggable setting for the PostEffect tag when
 * the class loads and again on each updateDebug().
 */
public final class Log {
    private static volatile boolean debug = readDebug();

    private Log() {
    }

    private static boolean readDebug() {
        return android.util.Log.isLoggable(TraceUtilsKt.TAG_POST_EFFECT, android.util.Log.DEBUG);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void updateDebug() {
        debug = readDebug();
    }

    public static void d(String tag, String msg) {
        if (debug) {
            android.util.Log.d(TraceUtilsKt.TAG_POST_EFFECT, "[" + tag + "] " + msg);
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(TraceUtilsKt.TAG_POST_EFFECT, "[" + tag + "] " + msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(TraceUtilsKt.TAG_POST_EFFECT, "[" + tag + "] " + msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(TraceUtilsKt.TAG_POST_EFFECT, "[" + tag + "] " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(TraceUtilsKt.TAG_POST_EFFECT, "[" + tag + "] " + msg, tr);
    }
}
