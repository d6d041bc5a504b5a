package com.belviza.infinitemovies.utils;

import android.os.Build;

import com.talnetro.base.api.TalnetroMCore;

/** The device's SDK level and the module's resources, read through the module context. */
public final class UIUtils {
    private UIUtils() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static float getDimension(int resId) {
        return TalnetroMCore.getInstance().getContext().getResources().getDimension(resId);
    }

    public static String getString(int resId) {
        return TalnetroMCore.getInstance().getContext().getString(resId);
    }
}
