package com.heytap.mspsdk;

import android.util.Log;

/** The MSP SDK's log entry: writes one line at the given priority. */
public final class MspSdk {
    public static void a(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
