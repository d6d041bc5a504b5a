package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** The navigation bar of a page: transparent, with the page scrolling under it (no bottom padding). */
public final class UwsNavigationUtils {

    private UwsNavigationUtils() {
    }

    public static void scrollPageNoNeedPadding(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
