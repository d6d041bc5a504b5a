/*
 * Activity with no title bar and no close animation that passes its launch intent, and any later
 * intent, to SchemeHelper.handleSchemeUrl. The public static isPopWindow flag links onPause and
 * onResume. If it is true when the activity pauses, it is cleared, and the next resume calls
 * DialogUtils.startLaunchActivity once.
 */
package com.oplus.nearx.track.internal.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.oplus.nearx.track.internal.scan.dialog.DialogUtils;
import com.oplus.nearx.track.internal.scan.dialog.SchemeHelper;

public class SchemeActivity extends Activity {
    private static final String TAG = "SchemeActivity";
    public static boolean isPopWindow = false;
    /**
     * Per instance, unlike isPopWindow; it carries the pause-time decision over to the following
     * onResume.
     */
    private boolean isStartApp = false;


    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the exit transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        try {
            // requestWindowFeature throws if the window content already exists, so a failure here
            // is only logged and scheme handling still runs.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(android.R.style.Theme_DeviceDefault_Light);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        SchemeHelper.handleSchemeUrl(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemeHelper.handleSchemeUrl(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Clearing the static flag here makes one popup trigger at most one launch.
        if (isPopWindow) {
            isPopWindow = false;
            isStartApp = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (isStartApp) {
            isStartApp = false;
            DialogUtils.startLaunchActivity(this);
        }
    }

}
