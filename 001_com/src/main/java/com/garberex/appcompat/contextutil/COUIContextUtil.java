package com.garberex.appcompat.contextutil;

import android.content.Context;
import android.content.res.TypedArray;

public class COUIContextUtil {

    /**
     * The colour the context's theme gives the attribute; 0 when the theme has none.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
