package com.oplus.nearx.track.internal.scan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper;

/**
 * Handles the link of a scanned code that opened SchemeActivity: it turns on the scan test-device
 * mode (the switch IRemoteConfig.init reads) and goes on to the app. Without a link it closes.
 */
public final class SchemeHelper {
    private static final String TAG = "SchemeHelper";
    private static final String ENABLE_SCAN_TEST_DEVICE_MODE = "enableScanTestDeviceMode";

    /**
     * The sampling switch; while it is off every event passes the sample check.
     */
    public static volatile boolean SAMPLE = false;

    private SchemeHelper() {
    }

    public static void handleSchemeUrl(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        Log.d(TAG, "handleSchemeUrl " + uri);
        if (uri == null) {
            activity.finish();
            return;
        }
        if (GlobalConfigHelper.context == null) {
            GlobalConfigHelper.context = activity.getApplicationContext();
        }
        SharePreferenceHelper.getTrackSp().apply(ENABLE_SCAN_TEST_DEVICE_MODE, true);
        DialogUtils.startLaunchActivity(activity);
    }
}
