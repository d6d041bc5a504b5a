/*
 * Keeps the ubc config version in its own shared-preferences file and turns server responses into
 * UbcNodeData. The version read here is sent in requests. updateConfig saves a new version only
 * when a response carries both a version and a data object, so the next request reports the saved
 * version.
 */
package com.baidu.swan.pms.node.ubcopen;

import android.text.TextUtils;

import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

import org.json.JSONObject;

/**
 * Manager for {@link UbcNodeData}
 */
public class UbcNodeDataManager {

    /**
     * Serves as the response JSON key, the request parameter key and the preferences key under
     * which the version string is saved.
     */
    static final String KEY_UBC_INFO = "ubc_info";
    private static volatile UbcNodeDataManager sInstance;
    private final SwanUbcSharedPrefs mSharedPrefs;

    private UbcNodeDataManager() {
        mSharedPrefs = new SwanUbcSharedPrefs();
    }

    /**
     * Get instance of {@link UbcNodeDataManager}
     *
     * @return manager
     */
    public static UbcNodeDataManager getInstance() {
        // The volatile field lets this unlocked first check see a fully built instance, and the
        // second check inside the lock stops a duplicate construction.
        if (sInstance == null) {
            synchronized (UbcNodeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new UbcNodeDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return ubc version
     */
    public String getUbcVersion() {
        // Returns "0" until updateConfig has saved a version.
        return mSharedPrefs.getString(KEY_UBC_INFO, "0");
    }

    /**
     * Update ubc config data.
     *
     * @param respData data received from the server
     * @return updated data {@link UbcNodeData}. if no update, returns null
     */
    public UbcNodeData updateConfig(JSONObject respData) {
        if (respData == null) {
            return null;
        }

        JSONObject ubcJson = respData.optJSONObject(KEY_UBC_INFO);
        if (ubcJson == null) {
            return null;
        }

        String version = ubcJson.optString("version");
        JSONObject dataJson = ubcJson.optJSONObject("data");

        UbcNodeData ubcNodeData = null;
        // Both parts are required; with an empty version or no data object nothing is saved and
        // null is returned, e.g. {"ubc_info":{"version":"3"}} yields null and keeps the old
        // version.
        if (!TextUtils.isEmpty(version) && dataJson != null) {
            mSharedPrefs.edit().putString(KEY_UBC_INFO, version).apply();
            ubcNodeData = new UbcNodeData(dataJson);
        }
        return ubcNodeData;
    }

    public static class SwanUbcSharedPrefs extends SwanDefaultSharedPrefsImpl {

        public static final String TIPS_SP_NAME = "updatecore_node_ubc";

        public SwanUbcSharedPrefs() {
            super(TIPS_SP_NAME);
        }
    }
}
