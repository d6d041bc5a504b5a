// Stand-in for com.baidu.swan.apps.storage.sp.SwanAppSharedPrefsWrapper of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The app's shared preferences under a name, with the\n// file that holds them and its size.
package com.baidu.swan.apps.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class SwanAppSharedPrefsWrapper implements SharedPreferences {
    private final String mName;
    private final SharedPreferences mPrefs;

    /** multiProcess: whether other processes write the same preferences (read afresh each time). */
    @SuppressWarnings("deprecation")
    public SwanAppSharedPrefsWrapper(String name, boolean multiProcess) {
        mName = name;
        mPrefs = AppRuntime.getAppContext().getSharedPreferences(name,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public File getFile() {
        return new File(new File(AppRuntime.getAppContext().getApplicationInfo().dataDir, "shared_prefs"), mName + ".xml");
    }

    public long getContentSize() {
        return getFile().length();
    }

    @Override
    public Map<String, ?> getAll() {
        return mPrefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mPrefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    @Override
    public Editor edit() {
        return mPrefs.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
