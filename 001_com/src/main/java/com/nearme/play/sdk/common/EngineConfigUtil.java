/*
 * Looks up string values in a JSON config object, preferring a brand-specific variant of the key
 * over the plain key.
 */
package com.nearme.play.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineConfigUtil {
    /**
     * 支持适配分端的配置key的取值
     */
    public static String getValue(Context context, JSONObject jsonObject, String key) {
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return "";
        }
        try {
            // With brand mark "#X#", key "fps" first tries "fps#X#", then "fps", and gives "" when
            // neither key exists.
            String realKey = key + BrandUtil.getBrandConfigMark(context);
            if (jsonObject.has(realKey)) {
                return jsonObject.getString(realKey);
            }
            return jsonObject.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
