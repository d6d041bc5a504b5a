/*
 * Reads single values out of stat arrays whose elements are JSON objects tagged by a type field.
 * Each getter finds the first element of the requested type through getJsonItemByType, then reads
 * one key from it. A null array, empty type, absent element, absent key or malformed element never
 * throws: the getter logs a warning and returns its fallback value.
 */
package rtc.stats;

import android.text.TextUtils;

import com.oplus.ortc.Logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsHelper {
    public static String TAG = "StatUtils";

    /**
     * Falls back to 0.0, so a missing value can't be told from a real zero.
     */
    public static double getDouble(JSONArray jsonArray, String type, String key) {
        try {
            JSONObject jsonValue = getJsonItemByType(jsonArray, type);
            if (jsonValue == null) {
                Logging.w(TAG, "getDoubleInfoFromStat failed, get jsonTrackStat failed");
                return 0.0d;
            }
            return jsonValue.getDouble(key);
        } catch (JSONException e) {
            Logging.w(TAG, "getDoubleInfoFromStat encounter exception:" + e);
            return 0.0d;
        }
    }

    /**
     * Falls back to -1 rather than 0, unlike getDouble.
     */
    public static int getInt(JSONArray jsonArray, String type, String key) {
        try {
            JSONObject jsonValue = getJsonItemByType(jsonArray, type);
            if (jsonValue != null) {
                return jsonValue.getInt(key);
            }
            Logging.w(TAG, "getIntInfoFromStat failed, get jsonTrackStat failed");
            return -1;
        } catch (JSONException e) {
            Logging.w(TAG, "getIntInfoFromStat encounter exception:" + e);
            return -1;
        }
    }

    /**
     * StatSample.update treats this -1 as a missing candidate-pair timestamp; timestamps 5000 and
     * 2000 give a deltaTime of (5000 - 2000) / 1000 = 3.
     */
    public static long getLong(JSONArray jsonArray, String type, String key) {
        try {
            JSONObject jsonValue = getJsonItemByType(jsonArray, type);
            if (jsonValue != null) {
                return jsonValue.getLong(key);
            }
            Logging.w(TAG, "getLongInfoFromStat failed, get jsonTrackStat failed");
            return -1;
        } catch (JSONException e) {
            Logging.w(TAG, "getLongInfoFromStat encounter exception:" + e);
            return -1;
        }
    }

    public static String getString(JSONArray jsonArray, String type, String key) {
        try {
            JSONObject jsonValue = getJsonItemByType(jsonArray, type);
            if (jsonValue != null) {
                return jsonValue.getString(key);
            }
            Logging.w(TAG, "getStringInfoFromStat failed, get jsonTrackStat failed");
            return null;
        } catch (JSONException e) {
            Logging.w(TAG, "getStringInfoFromStat encounter exception:" + e);
            return null;
        }
    }

    /**
     * Returns null for text that isn't a JSON array; every getter accepts that null and returns
     * its fallback.
     */
    public static JSONArray parseJsonArray(String object) {
        try {
            return new JSONArray(object);
        } catch (JSONException e) {
            Logging.w(TAG, "getJsonArrayStat encounter exception:" + e);
            return null;
        }
    }

    public static JSONObject getJsonItemByType(JSONArray jsonArray, String type) throws JSONException {
        if (jsonArray == null || TextUtils.isEmpty(type)) {
            Logging.w(TAG, "getJsonItemByType failed, jsonArray or type is empty");
            return null;
        }
        JSONObject result = null;
        // Stops at the first match, so later elements with the same type are ignored; a non-object
        // element throws JSONException, which the getters catch.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (type.equals(jsonObject.optString("type"))) {
                result = jsonObject;
                break;
            }
        }
        return result;
    }
}
