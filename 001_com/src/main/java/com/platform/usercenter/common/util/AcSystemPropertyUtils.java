/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String,
 * String), caching the looked-up Method and returning the caller's default on any failure.
 */
package com.platform.usercenter.common.util;

import java.lang.reflect.Method;

/**
 * desc : 系统property配置
 */
public class AcSystemPropertyUtils {
    private static final String TAG = "AcSystemPropertyUtils";
    private static volatile Method get = null;

    public static String get(String key, String def) {
        try {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // inner check stops two threads from both doing the lookup.
            if (get == null) {
                synchronized (AcSystemPropertyUtils.class) {
                    if (get == null) {
                        final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        get = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            // The target is a static method, so the receiver passed is null.
            return (String) get.invoke(null, key, def);
        } catch (Throwable e) {
            AcLogUtil.e(TAG, e.toString());
        }
        return def;
    }
}
