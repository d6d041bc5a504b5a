// Stand-in for com.baidu.swan.utils.SwanDefaultSharedPrefsImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only, over the application's shared preferences
// file of the given name.
package com.baidu.swan.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SwanDefaultSharedPrefsImpl {
    private final SharedPreferences mPrefs;

    public SwanDefaultSharedPrefsImpl(String name) {
        mPrefs = ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    protected SharedPreferences getPrefs() {
        return mPrefs;
    }

    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }
}
