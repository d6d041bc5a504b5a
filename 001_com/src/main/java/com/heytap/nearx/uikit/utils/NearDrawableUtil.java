package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables of the UI kit's resources.
 */
public final class NearDrawableUtil {
    private NearDrawableUtil() {
    }

    public static Drawable getCompatDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
