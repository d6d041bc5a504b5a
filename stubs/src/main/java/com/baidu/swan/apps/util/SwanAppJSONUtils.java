// Stand-in for com.baidu.swan.apps.util.SwanAppJSONUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; puts a value without a checked exception (a bad key or
// value is left out).
package com.baidu.swan.apps.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwanAppJSONUtils {
    private SwanAppJSONUtils() {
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
