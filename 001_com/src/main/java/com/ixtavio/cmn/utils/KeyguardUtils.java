package com.ixtavio.cmn.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 锁屏状态工具。
 */
public final class KeyguardUtils {

    private KeyguardUtils() {
    }

    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    /**
     * 锁屏时让窗口显示在锁屏之上。
     */
    public static void addWindowFlagOnLockScreenIfNeed(Context context, Window window) {
        if (window != null && isKeyguardLocked(context)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
