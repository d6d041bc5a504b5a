package app.core;

import android.os.Build;

/**
 * The device's platform-version checks that the screen helpers branch on.
 */
public final class DeviceFlags {

    private DeviceFlags() {
    }

    /** True on Android 11 (R, API 30) and later, where the window metrics API is there. */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
