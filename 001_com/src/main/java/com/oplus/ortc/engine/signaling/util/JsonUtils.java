/*
 * Helpers converting between objects, strings and org.json values, logging any JSONException as a
 * warning instead of throwing it. The converters return null on failure, and jsonPut leaves the
 * object unchanged.
 */
package com.oplus.ortc.engine.signaling.util;

import com.google.gson.Gson;
import com.oplus.ortc.Logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    public static final String TAG = "JsonUtils";

    public static JSONObject fromDataToJsonObject(Object data)
    {
        // Gson serializes the object's fields to a string, which org.json then reparses, so the
        // result is a new JSONObject.
        Gson gson = new Gson();
        try
        {
            String jsonDataStr = gson.toJson(data);
            return new JSONObject(jsonDataStr);
        }
        catch (JSONException e)
        {
            Logging.w(TAG, "fromDataToJsonObject encounter Exception:" + e);
            // Callers must handle null; a Gson result that is not a JSON object, such as one
            // produced from a list, ends up here.
            return null;
        }
    }

    public static void jsonPut(JSONObject jsonObject, String key, Object data)
    {
        try
        {
            jsonObject.put(key, data);
        }
        catch (JSONException e)
        {
            Logging.w(TAG, "jsonPut encounter Exception:" + e);
        }
    }

    public static JSONArray toJsonArray(String jsonArrayStr)
    {
        JSONArray result;
        try
        {
            result = new JSONArray(jsonArrayStr);
        }
        catch (JSONException e)
        {
            Logging.w(TAG, "toJsonArray encounter Exception:" + e);
            result = null;
        }
        return result;
    }

    public static JSONObject toJsonObject(String jsonObjectStr)
    {
        JSONObject result;
        try
        {
            result = new JSONObject(jsonObjectStr);
        }
        catch (JSONException e)
        {
            Logging.w(TAG, "toJsonObject encounter Exception:" + e);
            result = null;
        }
        return result;
    }
}
