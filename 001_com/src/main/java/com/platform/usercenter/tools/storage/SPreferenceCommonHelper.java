package com.platform.usercenter.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user-center modules' common preference file.
 */
public class SPreferenceCommonHelper {
    private static final String SP_NAME = "uc_common_preference";

    private SPreferenceCommonHelper() {
    }

    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as "" (the country picker tests for "" before parsing).
     */
    public static String getString(Context context, String key) {
        return getSharedPreference(context).getString(key, "");
    }
}
