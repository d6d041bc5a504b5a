package com.platform.oms.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of pages drawn under the status bar.
 */
public class AuthNavigationUtils {
    private AuthNavigationUtils() {
    }

    /**
     * Pads the app bar by the status bar height, so a page that scrolls under the status bar keeps
     * its toolbar below it.
     */
    public static void scrollPageNeedStatusBarPadding(Activity activity, ViewGroup root, View appBar) {
        if (appBar == null) {
            return;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id == 0 ? 0 : res.getDimensionPixelSize(id);
        appBar.setPadding(appBar.getPaddingLeft(), statusBarHeight, appBar.getPaddingRight(), appBar.getPaddingBottom());
    }
}
