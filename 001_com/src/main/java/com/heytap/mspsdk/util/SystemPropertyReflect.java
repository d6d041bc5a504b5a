/*
 * Reads and writes android.os.SystemProperties through reflection. initSystemProperties loads the
 * class into a static field, and every accessor calls it first. If the class cannot be loaded or a
 * reflective call throws, the failure is logged and the caller's default is returned: null for
 * getProperty, and nothing for setProperty. The getMethod lookup is repeated on every call.
 */
package com.heytap.mspsdk.util;

import android.annotation.SuppressLint;

import com.heytap.mspsdk.log.MspLog;

/**
 * android.os.SystemProperties的反射类。
 */
public class SystemPropertyReflect {
    public static final String TAG = "SystemPropertyReflect";
    /**
     * Null until a successful load. A failed load leaves it null, so the next call tries
     * Class.forName again.
     */
    public static Class<?> systemPropertiesClass = null;

    @SuppressLint("PrivateApi")
    public static Class<?> loadSystemPropertiesClass() {
        try {
            // The class is hidden from the public SDK, which is why the PrivateApi lint warning is
            // suppressed.
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            MspLog.w(TAG, e.getMessage());
        }
        return null;
    }

    public static String getProperty(String key) {
        if (!initSystemProperties()) {
            return null;
        }
        try {
            // Invoked as a static method, so the receiver is null. A missing property yields
            // whatever SystemProperties.get returns rather than an error.
            return (String) systemPropertiesClass.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
            return null;
        }
    }

    public static String getPropertyOrDefault(String key, String def) {
        if (!initSystemProperties()) {
            return def;
        }
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
            return def;
        }
    }

    public static boolean getBooleanProperty(String key, boolean def) {
        if (!initSystemProperties()) {
            return def;
        }
        try {
            // The boxed result is unboxed by the cast. For example, getBooleanProperty("x", true)
            // returns true both when the key is unset and when reflection fails.
            return (boolean) systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class).
                    invoke(null, key, def);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
            return def;
        }
    }

    public static int getIntProperty(String key, int def) {
        if (!initSystemProperties()) {
            return def;
        }
        try {
            return (int) systemPropertiesClass.getMethod("getInt", String.class, int.class).
                    invoke(null, key, def);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
            return def;
        }
    }

    public static long getLongProperty(String key, long def) {
        if (!initSystemProperties()) {
            return def;
        }
        try {
            return (long) systemPropertiesClass.getMethod("getLong", String.class, long.class).
                    invoke(null, key, def);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
            return def;
        }
    }

    /**
     * Loads android.os.SystemProperties on first use; returns whether it is available.
     */
    public static boolean initSystemProperties() {
        // There is no locking, so two threads may both load the class, each storing the same Class
        // object.
        if (systemPropertiesClass != null) {
            return true;
        }
        systemPropertiesClass = loadSystemPropertiesClass();
        return systemPropertiesClass != null;
    }

    public static void setProperty(String key, String value) {
        if (!initSystemProperties()) {
            return;
        }
        try {
            // Any failure is only logged, so the caller cannot tell whether the write took effect.
            systemPropertiesClass.getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
        }
    }
}
