package com.talnetro.sharedpreference;

import android.content.Context;

import com.talnetro.base.api.TalnetroMCore;

/**
 * The reader/video module's key-value store, in the module context's shared preferences.
 */
public final class PreferenceStore {
    // The preferences file name is chosen here: the tree does not show one.
    private static final String NAME = "talnetro_prefs";

    private PreferenceStore() {
    }

    /** The stored long, or the default before the module is initialised or when none is stored. */
    public static Long getLong(String key, long defaultValue) {
        final Context context = TalnetroMCore.getInstance().getContext();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
