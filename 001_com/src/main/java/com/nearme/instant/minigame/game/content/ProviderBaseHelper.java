/*
 * Caches the application Context behind a WeakReference, looked up once by reflection, with a way
 * to replace or clear it.
 */
package com.nearme.instant.minigame.game.content;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ProviderBaseHelper {
    private static final String TAG = "ProviderBaseHelper";
    // 保护内存泄漏
    private static WeakReference<Context> sContext;

    /**
     * Calls ActivityThread.currentApplication by reflection and returns null if that fails.
     */
    private static Application getApp() {
        try {
            Application application;
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
            return application;
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    public static Context getApplicationContext(){
        // Resolved only on the first call; after that, the weak reference is returned as-is, even
        // once it has been cleared.
        if(sContext == null){
            sContext = new WeakReference<>(getApp().getApplicationContext());
        }

        return sContext.get();
    }

    public static void switchToInMemory(Context context){
        sContext = new WeakReference<>(context);
    }

    public static void clearApplicationContext() {
        // The next getApplicationContext call resolves the context again.
        sContext = null;
    }
}
