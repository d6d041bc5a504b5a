/*
 * Static facade over the LocationManager singleton: register initializes it with a context,
 * obtainLocation reads the current coordinates, and unregister destroys it. Each method catches
 * Exception and logs a warning, so the manager's exceptions are logged instead of being thrown to
 * callers.
 */
package com.ixtavio.mobad.common.location;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 定位工具类
 */
public final class LocationTool {
    private static final String TAG = "LocationTool";


    /**
     * @param context 上下文环境
     * @return double[] 发生异常时返回 {0.0, 0.0}
     */
    public static double[] obtainLocation(Context context) {
        try {
            return LocationManager.getInstance().obtainLocation();
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
            // On failure the caller gets {0.0, 0.0}, which it cannot tell apart from a real fix at
            // those coordinates.
            return new double[]{0.0, 0.0};
        }
    }

    /**
     * @param context 上下文环境
     */
    public static void register(Context context) {
        LogTool.i(TAG, "register");
        // A null context skips initialization entirely; unregister has no such check because
        // destroy takes no context.
        if (context == null) {
            return;
        }
        try {
            LocationManager.getInstance().init(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    /**
     * @param context 上下文环境
     */
    public static void unregister(Context context) {
        LogTool.i(TAG, "unregister");
        try {
            LocationManager.getInstance().destroy();
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
}
