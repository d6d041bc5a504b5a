/*
 * Reports whether an activity is null, finishing or destroyed, so callers can skip work on it.
 */
package com.ixtavio.cmn.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isNullOrFinishing(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
