/*
 * Puts a string into a JSONObject. It skips a null object and logs a failed put, for example one
 * with a null key, instead of throwing.
 */
package com.ixtavio.cmn.utils;

import com.ixtavio.cmn.an.logan.LogTool;

import org.json.JSONObject;

public class JSONObjectUtils {

    private static final String TAG = "JSONObjectUtils";

    public static void put(JSONObject jsonObject, String key, String value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                LogTool.w(TAG, "put() fail", e);
            }
        }
    }
}
