package com.oplus.webcontainer.basic.utils;

import android.app.ActivityThread;
import android.content.Context;

/**
 * The application context for the web container's code that has no page at hand.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
