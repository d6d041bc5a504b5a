// Stand-in for com.baidu.poly.util.Logger of Baidu's poly pay SDK (no registry serves it): called members
// only, logging to android.util.Log.
package com.baidu.poly.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PolyPay";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
