package com.talnetro.base.api;

import android.util.Log;

/**
 * The SDK's own log: silent until enable() is called at init.
 */
public final class TalnetroMLog {
    private static final String TAG = "TalnetroM";
    private static volatile boolean sEnabled;

    private TalnetroMLog() {
    }

    public static void enable() {
        sEnabled = true;
    }

    public static void info(String message) {
        if (sEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void error(String message) {
        if (sEnabled) {
            Log.e(TAG, message);
        }
    }
}
