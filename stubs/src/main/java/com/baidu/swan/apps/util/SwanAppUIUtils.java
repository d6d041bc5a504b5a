// Stand-in for com.baidu.swan.apps.util.SwanAppUIUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only, computed from the display's density.
package com.baidu.swan.apps.util;

import android.content.res.Resources;

public final class SwanAppUIUtils {
    private SwanAppUIUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
