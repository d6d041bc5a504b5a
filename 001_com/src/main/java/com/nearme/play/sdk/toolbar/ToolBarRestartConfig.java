/*
 * Stores a restart configuration of two string lists as raw JSON in shared preferences and parses
 * it back into this class. saveCache writes whatever JSON object it is given. readCache later
 * converts that text into an instance whose arrays are filled from the gameBlackList and
 * osBlackList keys named by the @SerializedName annotations.
 */
package com.nearme.play.sdk.toolbar;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nearme.common.util.AppUtil;
import com.nearme.play.battle.sdk.utils.JsonHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class ToolBarRestartConfig {
    public static final String TAG = "ToolBarRestartConfig";
    @SerializedName("gameBlackList")
    public String[] mGameBlackList;
    @SerializedName("osBlackList")
    public String[] mOsBlackList;
    private static final String SP_NAME = "tool_bar_restart_config";
    private static final String KEY_TOOL_BAR_RESTART_CONFIG_CACHE = "tool_bar_restart_cache";


    /**
     * Returns null when nothing has been saved or the stored text is empty, so callers must
     * null-check before reading either list.
     */
    public static ToolBarRestartConfig readCache() {
        String cache = SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_TOOL_BAR_RESTART_CONFIG_CACHE, null);
        QGLog.d(TAG, "readCache:" + cache);
        if (!TextUtils.isEmpty(cache)) {
            return JsonHelper.fromJson(cache, ToolBarRestartConfig.class);
        } else {
            return null;
        }
    }

    public static void saveCache(JSONObject data) {
        // A null object is ignored and any earlier cached JSON stays in place; a non-null one
        // overwrites the whole cached text.
        if (data != null) {
            QGLog.d(TAG, "saveCache:" + data.toString());
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, KEY_TOOL_BAR_RESTART_CONFIG_CACHE, data.toString());
        }
    }

    @Override
    public String toString() {
        return "ToolBarRestartConfig{" +
                "os black list =" + Arrays.toString(mOsBlackList) +
                ", game black list =" + Arrays.toString(mGameBlackList) + "}";
    }
}
