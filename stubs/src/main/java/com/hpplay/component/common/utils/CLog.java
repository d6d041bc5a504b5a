// Stand-in for the LeLink cast SDK (com.hpplay, not served): its log helper, written to the system log.
package com.hpplay.component.common.utils;

import android.util.Log;

public final class CLog {
    private CLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
