package org.brivirel.common.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * A bitmap can be drawn or pooled only while it exists and is not recycled.
     */
    public static boolean isValidate(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
