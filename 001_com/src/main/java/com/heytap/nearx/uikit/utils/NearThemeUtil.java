package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads theme attributes.
 */
public class NearThemeUtil {
    private NearThemeUtil() {
    }

    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    /**
     * The colour the context's theme gives the attribute, or the default when it gives none.
     */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defaultColor);
        } finally {
            array.recycle();
        }
    }
}
