/*
 * Turns the server's "modules" array into two lists of LandscapeDeviceDataModel: recommend entries
 * (module type 1) and banner entries (module type 2). It walks every module and every element. It
 * drops any element that is not an object, that belongs to another module type, or that lacks any
 * of its four fields. Recommend elements take their image from "icon" and banner elements from
 * "pic". A result object is always returned, and null or empty input gives two empty lists.
 */
package com.baidu.swan.apps.landscapedevice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横屏设备数据数据实体
 */
public class LandscapeDeviceData {

    private final static String KEY_APP_NAME = "app_name";

    private final static String KEY_APP_ID = "app_key";

    private final static String KEY_ICON = "icon";

    private final static String KEY_PIC = "pic";

    private final static String KEY_SCHEMA = "schema";

    private final static String KEY_ELEMENTS = "elements";

    /**
     * Module type values as sent by the server; any other value makes the whole module contribute
     * nothing.
     */
    private final static int MODULE_TYPE_RECOMMEND = 1;

    private final static int MODULE_TYPE_BANNER = 2;

    private final List<LandscapeDeviceDataModel> mRecommendData = new ArrayList<>();

    private final List<LandscapeDeviceDataModel> mBannerData = new ArrayList<>();

    @NonNull
    public static LandscapeDeviceData parseFromJsonArray(JSONArray jsonArray) {
        LandscapeDeviceData landscapeDeviceData = new LandscapeDeviceData();
        // Returning an empty instance instead of null lets callers read both lists without null
        // checks.
        if (jsonArray == null || jsonArray.length() == 0) {
            return landscapeDeviceData;
        }
        final int modulesLength = jsonArray.length();
        for (int moduleIndex = 0; moduleIndex < modulesLength; moduleIndex++) {
            final JSONObject module = jsonArray.optJSONObject(moduleIndex);
            if (module == null) {
                continue;
            }
            final int moduleType = module.optInt(LandscapeDeviceDataManager.KEY_MODULE_TYPE);
            final JSONArray elements = module.optJSONArray(KEY_ELEMENTS);
            if (elements == null || elements.length() == 0) {
                continue;
            }
            final int elementsLength = elements.length();
            for (int elementIndex = 0; elementIndex < elementsLength; elementIndex++) {
                final JSONObject element = elements.optJSONObject(elementIndex);

                final boolean isRecommendModule = moduleType == MODULE_TYPE_RECOMMEND;
                final boolean isBannerModule = moduleType == MODULE_TYPE_BANNER;
                // The module-type test sits inside the element loop, so a module of an unknown
                // type is skipped one element at a time rather than as a whole.
                if (element == null || (!isRecommendModule && !isBannerModule)) {
                    continue;
                }

                final String appName = element.optString(KEY_APP_NAME);
                final String appId = element.optString(KEY_APP_ID);
                // Example: a recommend element {"icon":"a.png","pic":"b.png"} uses "a.png", while
                // a banner element with the same fields uses "b.png".
                final String imageUrl = element.optString(isRecommendModule ? KEY_ICON : KEY_PIC);
                final String schema = element.optString(KEY_SCHEMA);

                // optString returns "" for a missing key, so this check rejects elements with
                // absent fields as well as empty ones.
                if (TextUtils.isEmpty(appName)
                        || TextUtils.isEmpty(appId)
                        || TextUtils.isEmpty(imageUrl)
                        || TextUtils.isEmpty(schema)) {
                    continue;
                }

                final LandscapeDeviceDataModel model = new LandscapeDeviceDataModel(appName, appId, imageUrl, schema);

                if (isRecommendModule) {
                    landscapeDeviceData.mRecommendData.add(model);
                } else {
                    landscapeDeviceData.mBannerData.add(model);
                }
            }
        }
        return landscapeDeviceData;
    }

    @NonNull
    public List<LandscapeDeviceDataModel> getBannerData() {
        // Returns the internal list itself, so changes a caller makes to it show up in this
        // object.
        return mBannerData;
    }

    @NonNull
    public List<LandscapeDeviceDataModel> getRecommendData() {
        return mRecommendData;
    }

}
