// Stand-in for com.baidu.browser.core.util.BdMeizuUtils of Baidu's browser core library (no
// registry serves it): called members only. Meizu phones from the MX2 on carry a smart bar at the
// bottom of the screen; a dialog hides it by hiding the navigation of its window's decor view.
package com.baidu.browser.core.util;

import android.os.Build;
import android.view.View;

public final class BdMeizuUtils {
    private BdMeizuUtils() {
    }

    public static boolean isMeizuMX2OrHigher() {
        if (!"meizu".equalsIgnoreCase(Build.MANUFACTURER) || Build.MODEL == null) {
            return false;
        }
        String model = Build.MODEL.toUpperCase();
        if (!model.startsWith("MX")) {
            return false;
        }
        int end = 2;
        while (end < model.length() && Character.isDigit(model.charAt(end))) {
            end++;
        }
        return end > 2 && Integer.parseInt(model.substring(2, end)) >= 2;
    }

    public static void hide(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
