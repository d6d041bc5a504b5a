/*
 * Supplies the application Context that the provider helpers use and caches it in a weak reference
 * after the first lookup. The lookup first tries ActivityThread.currentApplication through
 * reflection and falls back to AppUtil.getAppContext() when that fails. clearApplicationContext
 * forces a new lookup, and switchToInMemory injects a context for tests.
 */
package com.nearme.instant.game.content;

import android.app.Application;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.utils.XGameLogger;

import java.lang.ref.WeakReference;

public class ProviderBaseHelper {
    private static WeakReference<Context> sContext;

    private static final String TAG = ProviderBaseHelper.class.getSimpleName();

    private static Application getApp(){
        Application app = null;
        try {
            app = (Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    public static Context getApplicationContext() {
        try {
            if (sContext==null) {
                // If getApp returned null, this call throws; the Throwable is caught below and the
                // finally block takes the fallback.
                sContext = new WeakReference<Context>(getApp().getApplicationContext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            XGameLogger.e(TAG, "get app context exception = " + e.toString());
        }
        finally {
            // Runs after both success and failure, so the cache is set whenever the reflective
            // path failed.
            if (sContext==null) {
                sContext = new WeakReference<Context>(AppUtil.getAppContext());
                XGameLogger.w(TAG, "get app from common.");
            }
        }
        return sContext.get();
    }

    public static void clearApplicationContext() {
        sContext = null;
    }

    @VisibleForTesting
    public static void switchToInMemory(Context context) {
        sContext = new WeakReference<Context>(context);
    }
}
