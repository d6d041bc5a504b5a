package com.syvonix.lib.applet.externallib.easyphotos.cameralibrary.g;

import android.app.Activity;

/**
 * The camera library's screen helper as OrientationListener calls it: getRotationDegrees(activity) is the activity's
 * display rotation in degrees (0, 90, 180 or 270).
 */
public final class DisplayRotationUtils {

    public static int getRotationDegrees(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }
}
