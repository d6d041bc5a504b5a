package com.heytap.statistics.util;

import android.util.Log;

/** The statistics SDK's log: debug lines are format strings with their arguments. */
public class LogUtil {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
