package com.ixtavio.cmn.biz.monitor.util;

import android.content.Context;

/**
 * The application context the monitor keeps from its initialization, for its report listeners.
 */
public final class AppContextHolder {
    private static volatile Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
