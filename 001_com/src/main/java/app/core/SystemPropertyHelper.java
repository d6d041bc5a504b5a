/*
 * Reads and writes Android system properties through reflection on android.os.SystemProperties.
 * The class is looked up lazily and cached in a static field after the first successful load,
 * while each accessor looks up its method by name on every call. Every failure is logged and
 * turned into the caller's default, null, or a no-op for setString. Failures include a missing
 * class or method and a throw from the call.
 */
package app.core;

import android.annotation.SuppressLint;

import com.nearme.instant.common.utils.LogUtility;

public class SystemPropertyHelper {

    public static final String TAG = "SystemPropertyReflect";

    /**
     * This stays null until a load succeeds, so after a failure every call retries Class.forName.
     * Access is unsynchronized; concurrent first calls may each load the class, and they get the
     * same Class object.
     */
    public static Class<?> systemPropertiesClass;

    public static boolean ensureReflectionReady() {
        if (systemPropertiesClass != null) {
            return true;
        }
        systemPropertiesClass = loadSystemPropertiesClass();
        return systemPropertiesClass != null;
    }

    public static void setString(String key, String value) {
        if (!ensureReflectionReady()) {
            return;
        }
        try {
            // Any exception from the property call, a rejected write included, is only logged, so
            // callers get no signal that the write failed.
            systemPropertiesClass.getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
        }
    }


    public static String getString(String key) {
        if (!ensureReflectionReady()) {
            return null;
        }
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
            return null;
        }
    }


    public static String getStringOrDefault(String key, String defaultValue) {
        if (!ensureReflectionReady()) {
            return defaultValue;
        }
        try {
            // The default goes to the platform getter, so it is returned both when the key is
            // unset and when reflection fails.
            return (String) systemPropertiesClass.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (!ensureReflectionReady()) {
            return defaultValue;
        }
        try {
            // The type tokens must match the platform signature (String, boolean). invoke unboxes
            // the boxed default for the call, and the cast unboxes the returned Boolean.
            return (boolean) systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE).invoke(null, key, Boolean.valueOf(defaultValue));
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (!ensureReflectionReady()) {
            return defaultValue;
        }
        try {
            return (int) systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE).invoke(null, key, Integer.valueOf(defaultValue));
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (!ensureReflectionReady()) {
            return defaultValue;
        }
        try {
            return (long) systemPropertiesClass.getMethod("getLong", String.class, Long.TYPE).invoke(null, key, Long.valueOf(defaultValue));
        } catch (Throwable e) {
            LogUtility.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    @SuppressLint("PrivateApi")
    public static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            LogUtility.w(TAG, e.getMessage());
            return null;
        }
    }
}
