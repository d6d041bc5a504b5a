package org.brivirel.bridge.provider;

import android.content.Context;
import android.content.SharedPreferences;

import org.brivirel.runtime.Runtime;

/** Settings the platform keeps for itself, not for any one app. */
public class SystemSettings {
    private static final String PREFERENCES_NAME = "system_settings";
    private static volatile SystemSettings sInstance;

    private final SharedPreferences mPreferences;

    private SystemSettings(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SystemSettings getInstance() {
        if (sInstance == null) {
            synchronized (SystemSettings.class) {
                if (sInstance == null) {
                    sInstance = new SystemSettings(Runtime.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /** True once the value is stored. */
    public boolean putString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }
}
