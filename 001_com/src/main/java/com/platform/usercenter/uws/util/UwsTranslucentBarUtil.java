package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a window: its text colour (light text, or dark text through the light status
 * bar flag) and a translucent bar that the page's content is laid out under.
 */
public final class UwsTranslucentBarUtil {

    private UwsTranslucentBarUtil() {
    }

    public static void setStatusBarTextColor(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static boolean isStatusBarTextColorLight(Window window) {
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0;
    }

    /** A light status bar: dark text. */
    public static void toStatusbarLight(Window window) {
        setStatusBarTextColor(window, false);
    }

    /** A dark status bar: light text. */
    public static void toStatusbarDark(Window window) {
        setStatusBarTextColor(window, true);
    }

    /** Makes the status bar transparent, with the activity's content laid out under it. */
    public static void generateTranslucentBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
