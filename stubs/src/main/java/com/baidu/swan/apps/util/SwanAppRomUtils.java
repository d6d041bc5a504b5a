// Stand-in for com.baidu.swan.apps.util.SwanAppRomUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The camera notch is the window's display cutout: a view
// is covered when its rectangle on screen meets a cutout; the notch height of a context without a
// window is 0.
package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public final class SwanAppRomUtils {
    private SwanAppRomUtils() {
    }

    public static int getNotchHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        DisplayCutout cutout = cutout((Activity) context);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static boolean isViewCoveredByCamera(Activity activity, View view) {
        DisplayCutout cutout = cutout(activity);
        if (cutout == null || view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect viewRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        for (Rect rect : cutout.getBoundingRects()) {
            if (Rect.intersects(rect, viewRect)) {
                return true;
            }
        }
        return false;
    }

    private static DisplayCutout cutout(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /** The top cutout's height in portrait: the activity's cutout, else 0. */
    public static int getPortraitTopNotchHeight(Context context) {
        return getNotchHeight(context);
    }
}
