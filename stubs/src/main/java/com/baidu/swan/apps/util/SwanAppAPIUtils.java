// Stand-in for com.baidu.swan.apps.util.SwanAppAPIUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; which Android release the device runs.
package com.baidu.swan.apps.util;

import android.os.Build;

public final class SwanAppAPIUtils {
    private SwanAppAPIUtils() {
    }

    public static boolean hasAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
