// Stand-in for com.baidu.permissionhelper.ApiUtil of Baidu's permission helper library (no
// registry serves it): called members only. Runtime permission checks exist from Android 6.0 on.
package com.baidu.permissionhelper;

import android.os.Build;

public final class ApiUtil {
    private ApiUtil() {
    }

    public static boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
