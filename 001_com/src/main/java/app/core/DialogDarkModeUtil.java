/*
 * Decides dialog dark-mode behaviour from the AppCompat default night mode. When the app follows
 * the system, it falls back to the configuration uiMode. Below Android 10 nothing is changed and
 * night mode reads as false.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Dialog夜间模式支持工具类
 */
public class DialogDarkModeUtil {
    /**
     * 非夜间模式下关闭Dialog的强制深色
     */
    public static void disableForceDark(Dialog d) {
        // setForceDarkAllowed was added in API 29, so earlier versions return before calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        View dv = d.getWindow() == null ? null : d.getWindow().getDecorView();
        if (dv == null) {
            return;
        }
        // Only an explicit app-level night-off disables force dark; night-on and follow-system
        // leave the decor view as it is.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            dv.setForceDarkAllowed(false);
        }
    }

    /**
     * 是否当前夜间模式
     */
    public static boolean isNightModeActive(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            return true;
        }
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            return false;
        }
        // Reached for any mode other than explicit yes or no, such as following the system. The
        // mask keeps just the night bits of uiMode.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
