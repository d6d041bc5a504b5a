package org.brivirel.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.Runtime;
import org.json.JSONObject;

/**
 * Screen sizes and unit conversions. Sizes in a page's design units scale with the screen width:
 * a design width of 750 maps onto the full screen width. The display settings of the app in
 * front (setHapEngine) come from the "display" object of its manifest.
 */
public class DisplayUtil {
    private static volatile HapEngine sHapEngine;

    public static void setHapEngine(HapEngine hapEngine) {
        sHapEngine = hapEngine;
    }

    public static int dip2Pixel(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static float pixel2Dip(Context context, float pixel) {
        return pixel / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen width in dp, from the runtime's context. */
    public static int getScreenWidthByDP() {
        DisplayMetrics metrics = Runtime.getInstance().getContext().getResources()
                .getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /** The screen height in dp, from the runtime's context. */
    public static float getScreenHeightByDp() {
        DisplayMetrics metrics = Runtime.getInstance().getContext().getResources()
                .getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /** The width pages lay out in, in pixels. */
    public static int getViewPortWidth() {
        return getScreenWidth(Runtime.getInstance().getContext());
    }

    public static float getRealPxByWidth(float designPx, int designWidth) {
        return designPx * getViewPortWidth() / designWidth;
    }

    public static float getDesignPxByWidth(float px, int designWidth) {
        return px * designWidth / getViewPortWidth();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static JSONObject getDisplay() {
        HapEngine engine = sHapEngine;
        AppInfo appInfo = engine == null ? null : engine.getApplicationContext().getAppInfo();
        JSONObject raw = appInfo == null ? null : appInfo.getRawData();
        return raw == null ? null : raw.optJSONObject("display");
    }

    /** The half-screen height in dp the app asks for; 0 for the default. */
    public static int getHalfScreenHeight() {
        JSONObject display = getDisplay();
        return display == null ? 0 : display.optInt("halfScreenHeight", 0);
    }

    public static boolean hideHalfScreenTitle() {
        JSONObject display = getDisplay();
        return display != null && display.optBoolean("hideHalfScreenTitle", false);
    }

    /** Whether the app asks to fill the whole unfolded screen of a fold device. */
    public static boolean isForceFoldScreen() {
        JSONObject display = getDisplay();
        return display != null && display.optBoolean("forceFoldScreen", false);
    }

    /** Whether the app may turn to landscape on a large screen. */
    public static boolean canAppHorizontalScreen() {
        JSONObject display = getDisplay();
        return display != null && display.optBoolean("horizontalScreen", false);
    }
}
