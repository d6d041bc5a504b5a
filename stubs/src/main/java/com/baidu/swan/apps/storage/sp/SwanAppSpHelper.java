// Stand-in for com.baidu.swan.apps.storage.sp.SwanAppSpHelper of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the runtime's own switches in shared preferences.
package com.baidu.swan.apps.storage.sp;

import android.content.SharedPreferences;

import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

public final class SwanAppSpHelper extends SwanDefaultSharedPrefsImpl {
    private static volatile SwanAppSpHelper sInstance;

    private SwanAppSpHelper() {
        super("swan_app_sp");
    }

    public static SwanAppSpHelper getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppSpHelper.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppSpHelper();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return edit().putString(key, value);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return edit().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }
}
