package com.oplus.web.container.engine.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of one JS API call, a JSON object; a missing key reads as the default.
 */
public class JsApiObject {
    private final JSONObject mObject;

    public JsApiObject() {
        this(new JSONObject());
    }

    public JsApiObject(JSONObject object) {
        mObject = object != null ? object : new JSONObject();
    }

    /** Parameters that are not a JSON object give an empty one. */
    public static JsApiObject parse(String param) {
        try {
            return new JsApiObject(new JSONObject(param));
        } catch (JSONException e) {
            return new JsApiObject();
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mObject.has(key) && !mObject.isNull(key) ? mObject.optString(key) : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mObject.optBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mObject.optInt(key, defaultValue);
    }

    public JSONObject asObject() {
        return mObject;
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
