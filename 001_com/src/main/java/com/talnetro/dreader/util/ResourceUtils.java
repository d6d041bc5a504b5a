package com.talnetro.dreader.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talnetro.base.api.TalnetroMCore;

/** Resource lookups of the reader's delegates, from the module context. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static Context context() {
        return TalnetroMCore.getInstance().getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getDimension(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    /** Sets the colour as the view's background. */
    public static void applyColor(View view, int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
