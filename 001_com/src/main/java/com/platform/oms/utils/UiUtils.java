package com.platform.oms.utils;

import android.view.View;
import android.view.Window;

/**
 * Window helpers of the authorisation pages.
 */
public class UiUtils {
    private UiUtils() {
    }

    /**
     * Dark status bar text on a light page, light text on a dark page.
     */
    public static void setStatusBarTextColor(Window window, boolean lightPage) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightPage) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
