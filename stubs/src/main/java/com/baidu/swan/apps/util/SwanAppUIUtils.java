// Stand-in for com.baidu.swan.apps.util.SwanAppUIUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only, computed from the display's density.
package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class SwanAppUIUtils {
    /** The running app's window drawn into a bitmap; null without an activity or a laid-out window. */
    public static android.graphics.Bitmap getFullScreenshot() {
        Activity activity = com.baidu.swan.apps.runtime.Swan.get().getActivity();
        if (activity == null) {
            return null;
        }
        android.view.View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    private SwanAppUIUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2pxf(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The status bar height the runtime's pages draw below. */
    public static int getCustomStatusBarHeight() {
        return getStatusBarHeight();
    }

    /** The activity's display width and height. */
    public static android.util.Pair<Integer, Integer> getCurScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new android.util.Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        return com.baidu.swan.apps.publisher.utils.SoftInputUtil.getStatusBarHeight(
                com.baidu.searchbox.common.runtime.AppRuntime.getAppContext());
    }

    public static boolean isScreenLand() {
        return com.baidu.searchbox.common.runtime.AppRuntime.getAppContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDisplayWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The activity's whole display height, bars included; 0 without an activity. */
    public static int getFullScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The navigation bar's height from the platform's own dimension. */
    public static int getBottomBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDisplayHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height an app's window has: the display less the status bar. */
    public static int getSwanAppWindowHeight(Context context) {
        return getDisplayHeight(context) - getStatusBarHeight();
    }
}
