/*
 * Loads the native library when the class is first used and returns a guest key from native code,
 * passing 1 once debugMode() has been called and 0 otherwise.
 */
package com.nearme.play.sdk.utils;

import com.nearme.play.log.QGLog;

public class NativeUtil {

    static {
        System.loadLibrary("play_sdk");
    }

    private static boolean sDebugMode = false;

    public static String getGuestKey() {
        QGLog.d("Account", "getGuestKey debugMode=" + sDebugMode);
        return nativeGetGuestKey(sDebugMode ? 1 : 0);
    }

    public static void debugMode() {
        sDebugMode = true;
    }

    public static native String nativeGetGuestKey(int flg);

}
