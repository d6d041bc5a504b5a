package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file: get reads a value of the default's type; put collects values until save
 * writes them.
 */
public class SpStore {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SpStore(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    /**
     * The stored type is taken from the default; a value of another type, or a default of an
     * unlisted type, gives the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        try {
            if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
            } else if (defValue instanceof String) {
                return (T) sp.getString(key, (String) defValue);
            }
        } catch (ClassCastException e) {
            return defValue;
        }
        return defValue;
    }

    public synchronized SpStore put(String key, Object value) {
        if (editor == null) {
            editor = sp.edit();
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return this;
    }

    public synchronized void save() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
