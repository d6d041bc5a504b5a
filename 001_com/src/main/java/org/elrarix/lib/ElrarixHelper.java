package org.elrarix.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

/**
 * Static access for the runtime's native bridge to the running game activity and the device.
 */
public class ElrarixHelper {
    private static final String TAG = "ElrarixHelper";

    public static boolean isGameLoadingHide = false;

    private static Activity sActivity = null;

    public static void init(final Activity activity) {
        sActivity = activity;
    }

    static void release(final Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static ElrarixActivity getElrarixActivity() {
        return sActivity instanceof ElrarixActivity ? (ElrarixActivity) sActivity : null;
    }

    public static void runOnGLThread(final Runnable runnable) {
        ElrarixActivity activity = getElrarixActivity();
        if (activity != null) {
            activity.runOnGLThread(runnable);
        }
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Battery level from 0 to 1; 0 when the level is unknown.
     */
    public static float getBatteryLevel() {
        Intent battery = getBatteryStatus();
        if (battery == null) {
            return 0.0F;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return 0.0F;
        }
        return level / (float) scale;
    }

    public static boolean isCharging() {
        Intent battery = getBatteryStatus();
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private static Intent getBatteryStatus() {
        if (sActivity == null) {
            return null;
        }
        return sActivity.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void onEnterBackground() {
        if (sActivity != null) {
            ElrarixAudioFocusManager.unregisterAudioFocusListener(sActivity);
        }
    }

    public static void onEnterForeground() {
        if (sActivity != null) {
            ElrarixAudioFocusManager.registerAudioFocusListener(sActivity);
        }
    }
}
