package com.oplus.scenecard;

import android.util.Log;

/** The scene card client's log: writes to the Android log. */
final class LogUtil {
    private LogUtil() {
    }

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
