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
}
