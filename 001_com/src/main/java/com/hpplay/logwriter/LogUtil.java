/*
 * Static logging helpers: logInfo writes to Android's info log under the given tag, while logError
 * drops its exception without output.
 */
package com.hpplay.logwriter;

import android.util.Log;

public class LogUtil {

    private static final boolean DEBUG = true;

    // 异常不输出
    public static void logError(String tag, Exception e) {
    }

    public static void logInfo(String tag, String info) {
        Log.i(tag, info);
    }


}
