package com.nearme.play.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value access by file name: reads and writes go through {@link KVUtil}, so they follow its
 * SharedPreferences or MMKV backend. The *Async writes are handed to the sub thread first.
 */
public class SPUtil {

    public static boolean getBoolean(Context context, String spName, String key, boolean def) {
        return KVUtil.getBoolean(context, spName, key, def);
    }

    public static int getInt(Context context, String spName, String key, int def) {
        return KVUtil.getInt(context, spName, key, def);
    }

    public static long getLong(Context context, String spName, String key, long def) {
        return KVUtil.getLong(context, spName, key, def);
    }

    public static String getString(Context context, String spName, String key, String def) {
        return KVUtil.getString(context, spName, key, def);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        KVUtil.putBoolean(context, spName, key, value);
    }

    public static void putInt(Context context, String spName, String key, int value) {
        KVUtil.putInt(context, spName, key, value);
    }

    public static void putLong(Context context, String spName, String key, long value) {
        KVUtil.putLong(context, spName, key, value);
    }

    public static void putString(Context context, String spName, String key, String value) {
        KVUtil.putString(context, spName, key, value);
    }

    public static void putIntAsync(final Context context, final String spName, final String key, final int value) {
        ThreadUtil.runOnSubThread(() -> KVUtil.putInt(context, spName, key, value));
    }

    public static void putLongAsync(final Context context, final String spName, final String key, final long value) {
        ThreadUtil.runOnSubThread(() -> KVUtil.putLong(context, spName, key, value));
    }

    public static void putStringAsync(final Context context, final String spName, final String key, final String value) {
        ThreadUtil.runOnSubThread(() -> KVUtil.putString(context, spName, key, value));
    }

    public static void removeKeyAsync(final Context context, final String spName, final String key) {
        ThreadUtil.runOnSubThread(() -> KVUtil.removeKey(context, spName, key));
    }

    /**
     * Editor of the file; the caller applies or commits it.
     */
    public static SharedPreferences.Editor putCustomer(Context context, String spName) {
        return KVUtil.putCustomer(context, spName);
    }

    /**
     * Clears the whole file; with sync the clear is committed before this returns.
     */
    public static void clear(Context context, String spName, boolean sync) {
        if (sync) {
            KVUtil.putCustomer(context, spName).clear().commit();
        } else {
            KVUtil.clear(context, spName);
        }
    }
}
