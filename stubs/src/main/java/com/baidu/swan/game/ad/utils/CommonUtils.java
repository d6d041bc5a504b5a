// Stand-in for com.baidu.swan.game.ad.utils.CommonUtils of Baidu's swan game ad SDK (no registry
// serves it): called members only; sizes from the display's density, the device model, and the
// colour a fraction of the way between two colours.
package com.baidu.swan.game.ad.utils;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }
}
