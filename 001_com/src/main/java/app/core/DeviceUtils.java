package app.core;

import android.app.ActivityManager;
import android.content.Context;

import com.nearme.common.util.AppUtil;

/**
 * What the configuration needs to know about the device it runs on.
 */
public class DeviceUtils {

    /**
     * A device the system counts as low on RAM.
     */
    public static boolean isLowMemoryDevice() {
        ActivityManager activityManager = (ActivityManager) AppUtil.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }
}
