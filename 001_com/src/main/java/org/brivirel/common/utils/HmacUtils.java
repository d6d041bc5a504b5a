package org.brivirel.common.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for signed request parameters.
 */
public class HmacUtils {

    /** Puts each entry of the map into the object, under its key. */
    public static void mapToJSONObject(JSONObject object, Map<String, String> map) throws JSONException {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            object.put(entry.getKey(), entry.getValue());
        }
    }
}
