/*
 * Detects night mode and switches the status bar icon style: isNightMode reads the UI mode from
 * the context configuration, while setDarkMode and setStatusBarModel both toggle the
 * light-status-bar flag on the activity's decor view and leave every other system UI flag
 * untouched.
 */
package com.oplus.webcontainer.basic.utils.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    public static boolean isNightMode(Context context) {
        return Configuration.UI_MODE_NIGHT_YES == (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    public static void setDarkMode(Activity activity, boolean isDarkMode) {
        // The light-status-bar flag exists from API 23 (M) on, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View mDecorView = activity.getWindow().getDecorView();
        if (isDarkMode) {
            // Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons over a light status bar;
            // OR-ing in the flag keeps the other visibility bits as they were.
            mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setStatusBarModel(Activity activity, boolean isDark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Unlike setDarkMode, a null activity is ignored here instead of throwing.
        if (activity != null) {
            View mDecorView = activity.getWindow().getDecorView();
            if (isDark) {
                mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        }
    }
}
