package com.platform.usercenter;

import android.content.Context;

/**
 * The user center SDK's application context, set once a process starts (LaunchTaskManager's game
 * process init) and read by the SDK's helpers.
 */
public class BaseApp {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
