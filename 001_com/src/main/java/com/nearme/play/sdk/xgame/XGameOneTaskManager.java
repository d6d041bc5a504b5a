/*
 * Holds two sets of top origins read from a strategy JSON: origins forced into one task and
 * origins whose quit-guide dialog is closed. parseJson rebuilds both sets from JSON string arrays,
 * and the two is methods answer membership for a given top origin. One shared instance is reached
 * through getInstance.
 */
package com.nearme.play.sdk.xgame;

import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XGameOneTaskManager {

    public static String TAG = "XGame_OneTak_TAG";

    private static final String KEY_FORCE_ONE_TASK = "force_oneTask";
    //关闭退出挽留弹窗
    private static final String KEY_CLOSE_QUIT_GUIDE = "close_quitGuide";

    private Set<String> forceOneTaskTopOrigin = new HashSet<String>();
    private Set<String> closeQuitGuideTopOrigin = new HashSet<String>();

    public static class Holder {
        /**
         * Created when Holder is first touched, which is the first getInstance call.
         */
        public static XGameOneTaskManager instance = new XGameOneTaskManager();
    }

    public static XGameOneTaskManager getInstance() {
        return Holder.instance;
    }

    public boolean isCloseQuitGuide(String topOrigin) {
        if (closeQuitGuideTopOrigin.contains(topOrigin)) {
            return true;
        }
        return false;
    }


    public boolean isForceOneTask(String topOrigin) {
        if (forceOneTaskTopOrigin.contains(topOrigin)) {
            return true;
        }
        return false;
    }


    public void parseJson(JSONObject onTaskStrategyJson) {
        try {
            // Both sets are cleared first, so if parsing throws before they are reassigned (for
            // example with a null JSON object), the manager ends up with no origins rather than
            // stale ones.
            forceOneTaskTopOrigin.clear();
            closeQuitGuideTopOrigin.clear();

            forceOneTaskTopOrigin = getChannelInfo(onTaskStrategyJson, KEY_FORCE_ONE_TASK);

            //关闭退出挽留
            closeQuitGuideTopOrigin = getChannelInfo(onTaskStrategyJson, KEY_CLOSE_QUIT_GUIDE);

        } catch (Exception e) {
            QGLog.e(TAG, "save ConfigInfo, error=" + e.getMessage());
        }
    }


    private Set<String> getChannelInfo(JSONObject currChannelInfo, String key) {
        Set<String> set = new HashSet<>();
        try {
            // getJSONArray throws JSONException when the key is missing or is not an array, so
            // that case yields an empty set.
            JSONArray jsonArray = currChannelInfo.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.optString(i, "");
                // Empty entries are dropped, and repeated origins collapse into one set element.
                if (!TextUtils.isEmpty(value)) {
                    set.add(value);
                }
            }
        } catch (JSONException e) {
            QGLog.e(TAG, "getChannelInfo, error=" + e.getMessage());
        }
        return set;
    }
}
