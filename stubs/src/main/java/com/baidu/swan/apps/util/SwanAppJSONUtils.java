// Stand-in for com.baidu.swan.apps.util.SwanAppJSONUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; puts a value without a checked exception (a bad key or
// value is left out), and reads a JSON array text (null when it is none).
package com.baidu.swan.apps.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SwanAppJSONUtils {
    private SwanAppJSONUtils() {
    }

    public static JSONArray parseStringToArray(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setValue(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // left out
        }
    }
}
