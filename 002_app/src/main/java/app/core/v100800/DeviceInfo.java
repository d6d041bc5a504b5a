package app.core.v100800;

import android.os.Build;

/** The device's brand and system version, read from Build. */
public final class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }

    /** The major number of the system release (e.g. 14 for "14", 8 for "8.1.0"); 0 when it has none. */
    public static int getOsVersion() {
        String major = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE.split("\\.")[0];
        try {
            return Integer.parseInt(major.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
