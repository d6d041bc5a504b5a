package com.platform.usercenter.uws.util;

import android.view.View;
import android.view.Window;

/** The status bar's text colour of a window: light text, or dark text (the light status bar flag). */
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
}
