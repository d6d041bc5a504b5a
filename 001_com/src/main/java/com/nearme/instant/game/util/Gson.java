/*
 * Minimal converters between flat JSON objects and string-to-string maps using org.json; failures
 * are printed and swallowed rather than thrown.
 */
package com.nearme.instant.game.util;

import android.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Gson {

    /**
     * Values are read with getString, so numbers or nested objects come back in string form. On
     * malformed or null input the exception is caught, and the map holds only the keys read before
     * the failure, often none.
     */
    public static ArrayMap<String, String> fromJson(String json) {
        ArrayMap<String, String> map = new ArrayMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> itr = object.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                map.put(key, object.getString(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String toJson(Map<String, String> map) {
        // A null or empty map gives an empty string, not "{}".
        if (map == null || map.size() <= 0) {
            return "";
        }
        JSONObject object = new JSONObject();
        for (String key : map.keySet()) {
            try {
                object.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    public static ArrayMap<String, String> fromJson(JSONObject object) {
        ArrayMap<String, String> map = new ArrayMap<>();
        try {
            Iterator<String> itr = object.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                map.put(key, object.getString(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }
}
