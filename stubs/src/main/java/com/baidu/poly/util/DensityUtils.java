// Stand-in for com.baidu.poly.util.DensityUtils of Baidu's poly pay SDK (no registry serves it):
// called members only, computed from the context's display metrics.
package com.baidu.poly.util;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
