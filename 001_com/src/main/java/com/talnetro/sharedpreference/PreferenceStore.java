package com.talnetro.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnetro.base.api.TalnetroMCore;

/**
 * The reader/video module's key-value store, in the module context's shared preferences. Before
 * the module is initialised (no context) a read gives the default and a write is dropped.
 */
public final class PreferenceStore {
    // The preferences file name is chosen here: the tree does not show one.
    private static final String NAME = "talnetro_prefs";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        final Context context = TalnetroMCore.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored long, or the default before the module is initialised or when none is stored. */
    public static Long getLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        final SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        final SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        final SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void put(String key, long value) {
        final SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static void put(String key, int value) {
        final SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void put(String key, boolean value) {
        final SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
