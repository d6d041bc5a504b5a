/*
 * Keeps one ServiceManager whose init passes the settings to EventInterceptor until one call
 * succeeds. If that call throws, the error is logged, initialized stays false, and a later init
 * tries again. reset() swaps in a fresh instance, so init can run once more.
 */
package com.ixtavio.mobad.qa.service;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventInterceptor;

public class ServiceManager {

    private boolean initialized = false;

    private static ServiceManager instance = new ServiceManager();

    public static final synchronized void reset() {
        ServiceManager inst = new ServiceManager();
        instance = inst;
    }

    public static final void init(Context context, String packageName, boolean debug,
                                  String appId, long newUserWindow, long loginWindow, int shieldVersion) {
        instance.initInternal(context, packageName, debug, appId, newUserWindow, loginWindow, shieldVersion);
    }

    /**
     * Synchronized on the instance, so concurrent init calls cannot both run the interceptor
     * setup.
     */
    private synchronized void initInternal(Context context, String packageName, boolean debug,
                                  String appId, long newUserWindow, long loginWindow, int shieldVersion) {
        if (initialized) {
            return;
        }
        try {
            EventInterceptor.getInstance().init(context, packageName, appId, debug, newUserWindow, loginWindow, shieldVersion);
            initialized = true;
        } catch (Exception e) {
            LogTool.w("ServiceManager", "", e);
        }
    }
}
