// Stand-in for com.baidu.swan.pms.node.common.SamplingMonitorManager of Baidu's swan package manager
// (PMS) (no registry serves it): called members only. Keeps the version of the API sampling-rate
// config the package server last sent ("0" before any), so the next request reports it.
package com.baidu.swan.pms.node.common;

import android.text.TextUtils;

import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

import org.json.JSONObject;

public final class SamplingMonitorManager {
    private static final String KEY_VERSION = "version";
    private static volatile SamplingMonitorManager sInstance;
    private final SwanDefaultSharedPrefsImpl mPrefs = new SwanDefaultSharedPrefsImpl("swan_sampling_monitor");

    private SamplingMonitorManager() {
    }

    public static SamplingMonitorManager getInstance() {
        if (sInstance == null) {
            synchronized (SamplingMonitorManager.class) {
                if (sInstance == null) {
                    sInstance = new SamplingMonitorManager();
                }
            }
        }
        return sInstance;
    }

    /** Sampling ratios per API; the package server's ratios are not kept here, so none. */
    public java.util.Map<String, java.util.Map<String, Integer>> getSamplingMonitorMap() {
        return null;
    }

    public String getVersion() {
        return mPrefs.getString(KEY_VERSION, "0");
    }

    public void process(JSONObject node) {
        String version = node == null ? null : node.optString(KEY_VERSION);
        if (!TextUtils.isEmpty(version)) {
            mPrefs.edit().putString(KEY_VERSION, version).apply();
        }
    }
}
