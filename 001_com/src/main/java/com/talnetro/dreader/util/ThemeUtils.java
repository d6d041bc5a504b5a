package com.talnetro.dreader.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.talnetro.base.api.TalnetroMCore;

/** The reader's colours, texts and images, from the module context's resources. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    private static Context context() {
        return TalnetroMCore.getInstance().getContext();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static void setImage(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
