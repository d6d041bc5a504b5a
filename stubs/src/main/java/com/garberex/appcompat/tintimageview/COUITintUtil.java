// Stand-in for the vendor design library's COUITintUtil (drawable tinting; the library is not served): called members
// only.
package com.garberex.appcompat.tintimageview;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class COUITintUtil {

    private COUITintUtil() {
    }

    /** Tints the drawable in place (mutated first, so other users of the same resource keep their colour). */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable.mutate(), color);
        }
    }
}
