/*
 * Wraps android.util.Log with tags prefixed "WallpaperSetter.". Debug and verbose output appear
 * only when persist.sys.assert.panic is true, while error and info always log.
 */
package com.oplus.wallpaper.sdk;

import android.util.Log;

import com.oplus.wrapper.os.SystemProperties;

public final class LogUtils {
    /**
     * Read once at class initialization, so a later change to the property takes effect only in a
     * new process.
     */
    protected static final boolean DEBUG = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    private static final String TAG = "WallpaperSetter.";

    public static void debugD(String str, String msg) {
        if (DEBUG) {
            Log.d(TAG + str, msg);
        }
    }

    public static void debugD(String str, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(TAG + str, msg, tr);
        }
    }

    public static void debugV(String str, String msg) {
        if (DEBUG) {
            Log.v(TAG + str, msg);
        }
    }

    public static void debugE(String str, String msg) {
        Log.e(TAG + str, msg);
    }

    public static void debugI(String str, String msg) {
        Log.i(TAG + str, msg);
    }

    /**
     * Unlike the other methods, this uses the caller's tag without the prefix and logs whatever
     * DEBUG is.
     */
    public static void debugW(String str, String msg) {
        Log.w(str, msg);
    }
}
