package com.nearme.play.sdk.common;

import com.nearme.play.log.QGLog;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties, which the SDK doesn't export.
 */
public class SystemPropertiesProxy {
    private static final String TAG = "SystemPropertiesProxy";

    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            QGLog.e(TAG, "get " + key + " error: " + e.getMessage());
            return def;
        }
    }
}
