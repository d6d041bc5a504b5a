/*
 * Wraps one SharedPreferences file for typed reads and batched writes. putValue, putStringSet and
 * removeValue all stage changes on a single lazily created Editor and return this for chaining.
 * Nothing reaches the file until apply or commit is called, and the editor is kept afterwards, so
 * later writes reuse it. Reads go straight to prefs and pick the typed getter from the default
 * value's runtime type.
 */
package com.heytap.mspsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.mspsdk.log.MspLog;

import java.util.Map;
import java.util.Set;

/**
 * sp处理类
 */
public class SharedPreferencesHelper {

    public static final String TAG = "SharedPreferencesHelper";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor = null;

    public SharedPreferencesHelper(Context context, String name, int mode) {
        // The application context is used, so the helper does not keep a passed-in Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(name, mode);
    }

    public void apply() {
        // Before any put or remove, editor is null and this does nothing. When an editor exists,
        // apply writes asynchronously.
        if (editor != null) {
            editor.apply();
        }
    }

    @SuppressLint("ApplySharedPref")
    public void commit() {
        if (editor != null) {
            // commit writes synchronously and blocks the calling thread.
            editor.commit();
        }
    }

    public Map<String, Object> getAll() {
        Map<String, Object> value = null;
        try {
            // Any exception is logged and null is returned, so callers must handle a null map.
            value = (Map<String, Object>) prefs.getAll();
        } catch (Exception e) {
            MspLog.e(TAG, e.getMessage());
        }

        return value;
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    /**
     * For example, getValue("n", 5) calls getInt, and SharedPreferences throws ClassCastException
     * if "n" holds a String. A null default falls through to getString, and a Double default fails
     * the String cast.
     */
    public <T> T getValue(String key, T defValue) {
        Object value;
        if (defValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Set) {
            value = prefs.getStringSet(key, (Set<String>) defValue);
        } else {
            value = prefs.getString(key, (String) defValue);
        }
        // A null result, which only getString or getStringSet can give, is replaced by the
        // default.
        return value == null ? defValue : (T) value;
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesHelper putValue(String key, Object value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, (String) value);
        }
        return this;
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesHelper putStringSet(String key, Set<String> value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putStringSet(key, value);
        return this;
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesHelper removeValue(String key) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.remove(key);
        return this;
    }
}
