package org.brivirel.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Facts about the device. */
public class DeviceInfoUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** The id the device gives apps for ads; empty when it gives none. */
    public static String getAdvertisingId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
