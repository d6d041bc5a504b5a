/*
 * Static helpers for status bar appearance. applyStatusBarStyle lays content out behind the status
 * bar, clears translucency and makes the bar transparent. It then sets the icon style from the
 * night-mode check. Passing isLight as true clears the light-status-bar bit, which gives light
 * icons for a dark background, so night mode leads to light icons.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper2 {

    /**
     * Bit 0x10 of the system UI visibility flags, toggled below M in place of the light status bar
     * flag.
     */
    public static final int LIGHT_NAVIGATION_BAR_FLAG = 16;

    public static void setLightStatusBar(Window window, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final View decorView = window.getDecorView();
            if (isLight) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isLight) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~LIGHT_NAVIGATION_BAR_FLAG);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | LIGHT_NAVIGATION_BAR_FLAG);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop, so KitKat gets the flag changes alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyStatusBarStyle(Context context, Window window) {
        if (window == null) {
            return;
        }

        // This assignment replaces every earlier visibility bit, so setLightStatusBar must run
        // after it or its bit would be lost.
        final int flags =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);

        setTransparentStatusBar(window);

        boolean isDarkMode = DialogDarkModeUtil.isNightModeActive(context);
        setLightStatusBar(window, isDarkMode);
    }
}
