// Stand-in for com.baidu.swan.apps.publisher.utils.SoftInputUtil of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the status bar height from the platform's
// own dimension.
package com.baidu.swan.apps.publisher.utils;

import android.content.Context;

public final class SoftInputUtil {
    private SoftInputUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
