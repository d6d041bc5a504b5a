/*
 * Converts dp to px using a density read once from the system display metrics and cached in
 * statics, where 0 means not yet read. If the display is exactly 1080 px wide, the density used is
 * 3 whatever the real one is; otherwise the real density is used.
 */
package com.ixtavio.mobad.gamedrawer;

import android.content.res.Resources;

public class Utils {
    private static float sAppDensity = 0;
    private static float sAppValidDensity = 0;
    
    public static int dip2px(float dpValue) {
        final float scale = getAppValidDensity();
        // Rounds to the nearest pixel: 243 dp at density 3 gives 729.5, truncated to 729.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 获取App真实的屏幕密度
     */
    public static float getAppDensity() {
        if (sAppDensity != 0) {
            return sAppDensity;
        }
        sAppDensity = Resources.getSystem().getDisplayMetrics().density;
        return sAppDensity;
    }

    /**
     * 获取指定的屏幕密度
     */
    public static float getAppValidDensity() {
        if (sAppValidDensity == 0) {
            if (Resources.getSystem().getDisplayMetrics().widthPixels == 1080) {
                sAppValidDensity = (getAppDensity() == 3) ? getAppDensity() : 3;
            } else {
                sAppValidDensity = getAppDensity();
            }
        }
        return sAppValidDensity;
    }
}
