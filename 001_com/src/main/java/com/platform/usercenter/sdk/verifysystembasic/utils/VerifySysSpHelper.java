package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The verify SDK's own preferences (the downloaded country codes, the favourite countries).
 */
public final class VerifySysSpHelper {
    private static volatile VerifySysSpHelper instance;
    private final SharedPreferences sp;

    private VerifySysSpHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("verify_sys_sp", Context.MODE_PRIVATE);
    }

    public static VerifySysSpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VerifySysSpHelper.class) {
                if (instance == null) {
                    instance = new VerifySysSpHelper(context);
                }
            }
        }
        return instance;
    }

    /** The stored value, or defaultValue when the key was never saved. */
    public Object get(String key, Object defaultValue) {
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
