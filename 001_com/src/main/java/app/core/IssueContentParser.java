package app.core;

import android.util.ArrayMap;

import com.nearme.instant.common.utils.LogUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a JSON object's text (an issue's content, a card's statistics params) into a map of its
 * entries, each value as text. The map can be added to; text that is no JSON object gives an empty map.
 */
public class IssueContentParser {
    private static final String TAG = "IssueContentParser";

    public static Map<String, String> parse(String content) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            LogUtility.w(TAG, "not a JSON object: " + content);
        }
        return map;
    }

    /** The JSON object's entries, each value as text. */
    public static ArrayMap<String, String> toArrayMap(JSONObject json) {
        ArrayMap<String, String> map = new ArrayMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
