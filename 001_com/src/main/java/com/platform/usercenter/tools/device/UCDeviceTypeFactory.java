package com.platform.usercenter.tools.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Kind of device the pages run on: "TV", "Pad", "foldPhone" or "Mobile".
 */
public class UCDeviceTypeFactory {
    private static final String FOLD_FEATURE = "oplus.hardware.type.fold";

    private UCDeviceTypeFactory() {
    }

    public static boolean isTv(Context context) {
        UiModeManager manager = context == null ? null : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPad(Context context) {
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFold(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(FOLD_FEATURE) || pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static String getDeviceType(Context context) {
        if (isTv(context)) {
            return "TV";
        }
        if (isFold(context)) {
            return "foldPhone";
        }
        if (isPad(context)) {
            return "Pad";
        }
        return "Mobile";
    }
}
