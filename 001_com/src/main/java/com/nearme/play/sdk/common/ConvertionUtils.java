package com.nearme.play.sdk.common;

import android.content.Context;

public class ConvertionUtils {

    /**
     * Device independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
