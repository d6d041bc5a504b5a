package com.talnetro.utils.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/** The status and navigation bars of the module's screens. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The status bar's height from the system's dimension; 0 when it has none. */
    public static int getStatusBarHeight() {
        return dimension("status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimension("navigation_bar_height");
    }

    /** Whether the window's content is shorter than the display by a navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        final DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        final View content = activity.getWindow().getDecorView();
        return content.getHeight() > 0 && real.heightPixels - content.getHeight() > 0 && getNavigationBarHeight(activity) > 0;
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons on a light bar when light is set. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        final View decor = activity.getWindow().getDecorView();
        final int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int dimension(String name) {
        final Resources system = Resources.getSystem();
        final int id = system.getIdentifier(name, "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
