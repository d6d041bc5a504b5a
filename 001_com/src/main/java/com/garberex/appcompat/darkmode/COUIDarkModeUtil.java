package com.garberex.appcompat.darkmode;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

/**
 * Night mode queries and the per-view force-dark switch.
 */
public class COUIDarkModeUtil {

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Lets (or forbids) the system darken the view when the app has no dark theme of its own.
     */
    public static void setForceDarkAllow(View view, boolean allow) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allow);
        }
    }
}
