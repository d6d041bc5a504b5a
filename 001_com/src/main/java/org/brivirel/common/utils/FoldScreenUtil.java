package org.brivirel.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import org.brivirel.runtime.Runtime;

/**
 * What kind of screen the device has. A fold device has a hinge; a pan device is a tablet-sized
 * screen without one. A fold device counts as open while its smallest width is tablet-sized.
 */
public class FoldScreenUtil {
    /** From this smallest width on, a screen counts as tablet-sized. */
    private static final int PAN_SMALLEST_WIDTH_DP = 600;
    public static final int FOLD_STATUS_FOLDED = 0;
    public static final int FOLD_STATUS_OPEN = 1;

    private static volatile FoldScreenUtil sInstance;

    public boolean isFoldDevice;
    public boolean isPanDevice;

    private FoldScreenUtil(Context context) {
        if (context != null) {
            isFoldDevice = context.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
            isPanDevice = !isFoldDevice && isLargeScreen(context);
        }
    }

    public static FoldScreenUtil getInstance() {
        if (sInstance == null) {
            synchronized (FoldScreenUtil.class) {
                if (sInstance == null) {
                    sInstance = new FoldScreenUtil(Runtime.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    private static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= PAN_SMALLEST_WIDTH_DP;
    }

    /** FOLD_STATUS_OPEN while a fold device is unfolded, else FOLD_STATUS_FOLDED. */
    public int initFoldStatus() {
        return isFoldDisplay() ? FOLD_STATUS_OPEN : FOLD_STATUS_FOLDED;
    }

    /** A fold device showing its large screen. */
    public boolean isFoldDisplay() {
        Context context = Runtime.getInstance().getContext();
        return isFoldDevice && context != null && isLargeScreen(context);
    }

    /** A fold device opened flat, the same as isFoldDisplay here. */
    public boolean isFoldWithOpenMode() {
        return isFoldDisplay();
    }

    public boolean isPanDisplay() {
        return isPanDevice;
    }
}
