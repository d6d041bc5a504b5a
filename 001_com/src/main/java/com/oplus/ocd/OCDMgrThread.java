/*
 * Supplies one shared HandlerThread. get first calls a static get method found by reflection on a
 * platform-side class of the same simple name. If that class or method is absent, or the call
 * fails or returns null, get falls back to a thread of this class built lazily. The result is
 * cached in a volatile field and kept once set.
 */
package com.oplus.ocd;

import static com.oplus.ocd.OCDDebugConfig.DEBUG_MANAGER;

import android.os.HandlerThread;
import android.util.Slog;

import java.lang.reflect.Method;

public class OCDMgrThread extends HandlerThread {
    private static final String TAG = "OCDMgrThread";
    private static final Method MGR_METHOD_GET;
    private static volatile HandlerThread sInstance;

    static {
        MGR_METHOD_GET = mgrMethodGet();
    }

    public static HandlerThread get() {
        if (null == sInstance) {
            if (null != MGR_METHOD_GET) {
                try {
                    sInstance = (HandlerThread) MGR_METHOD_GET.invoke(null);
                } catch (Exception e) {
                    if (DEBUG_MANAGER) Slog.w(TAG, "dispatch get e = " + e);
                }
            }

            if (null == sInstance) {
                // The holder class is initialized only on first access, so the fallback thread is
                // created only when needed.
                sInstance = NoPreloadHolder.LAZY_INSTANCE;
            }
        }
        return sInstance;
    }

    private static Method mgrMethodGet() {
        Class<?> cls;
        Method method = null;
        try {
            cls = Class.forName("com.oplus.dispatch.OCDMgrThread");
            method = cls.getDeclaredMethod("get");
        } catch (Exception e) {
            if (DEBUG_MANAGER) Slog.w(TAG, "mgrMethodGet e = " + e);
        }

        return method;
    }

    /**
     * The constructor starts the thread, so get always hands out a running thread.
     */
    private OCDMgrThread() {
        super("ocd_mgr_thread", -10);
        start();
    }

    public static final class NoPreloadHolder {
        private static final OCDMgrThread LAZY_INSTANCE = new OCDMgrThread();

        private NoPreloadHolder() {
        }
    }

}
