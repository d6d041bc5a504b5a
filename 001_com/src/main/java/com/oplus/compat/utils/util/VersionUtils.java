package com.oplus.compat.utils.util;

import android.os.Build;
import android.util.Log;

/**
 * Version gates of the compat wrappers: Android releases by SDK level, OS releases by the
 * device's com.oplus.os.OplusBuild (absent on other devices, where every OS gate is false).
 */
public final class VersionUtils {
    private static final String TAG = "VersionUtils";

    private VersionUtils() {
    }

    public static boolean isP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isOsVersion11_3() {
        return isOsVersionAtLeast("OplusOS_11_3");
    }

    public static boolean isOsVersion12_0() {
        return isOsVersionAtLeast("OplusOS_12_0");
    }

    private static boolean isOsVersionAtLeast(String versionField) {
        try {
            Class<?> cls = Class.forName("com.oplus.os.OplusBuild");
            int version = ((Integer) cls.getField(versionField).get(null)).intValue();
            int current = ((Integer) cls.getMethod("getOplusOSVERSION").invoke(null)).intValue();
            return current >= version;
        } catch (Exception e) {
            Log.d(TAG, "os version " + versionField + ": " + e);
            return false;
        }
    }
}
