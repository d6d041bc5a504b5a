/*
 * Holds the one process-wide tracker, built with fixed app credentials and created lazily by
 * double-checked locking.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

/**
 * OBusSingleton
 */
public class ObusStatSingleton extends ObusStatBase {

    private static volatile ObusStatBase instance = null;

    private ObusStatSingleton(Context context) {
        super(context, 134200L, "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    /**
     * 获取实例
     */
    public static ObusStatBase getInstance(Context context) {
        if (instance == null) {
            synchronized (ObusStatSingleton.class) {
                // Only the first caller's context is used; later callers get this same instance
                // and their context is ignored.
                if (instance == null) {
                    instance = new ObusStatSingleton(context);
                }
            }
        }
        return instance;
    }
}
