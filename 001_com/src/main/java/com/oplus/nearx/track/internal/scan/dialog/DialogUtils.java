package com.oplus.nearx.track.internal.scan.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves the scan entry for the app's own launch activity.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void startLaunchActivity(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            activity.startActivity(launch);
        }
        activity.finish();
    }
}
