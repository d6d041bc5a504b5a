// Stand-in for com.baidu.swan.game.ad.utils.CommonUtils of Baidu's swan game ad SDK (no registry
// serves it): called members only; sizes from the display's density and size, the device model, uris,
// and colours (a fraction of the way between two; a hex colour with an opacity).
package com.baidu.swan.game.ad.utils;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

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

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Uri getUri(String url) {
        return Uri.parse(url);
    }

    /** "#AARRGGBB" from an opacity (0 to 1) and an "RRGGBB" colour. */
    public static String getOpacityColor(float opacity, String rgb) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        return String.format("#%02X%s", alpha, rgb);
    }
}
