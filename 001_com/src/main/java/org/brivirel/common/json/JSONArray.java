package org.brivirel.common.json;

import java.util.Collection;

import org.json.JSONException;

/**
 * A JSON array, as org.json reads and writes it. Nested objects come back as this package's
 * JSONObject, which takes the nested value's place, so changes to it show in this array.
 */
public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
        super();
    }

    public JSONArray(String json) throws JSONException {
        super(json);
    }

    public JSONArray(Collection<?> values) {
        super(values);
    }

    static JSONArray wrap(org.json.JSONArray array) {
        if (array == null || array instanceof JSONArray) {
            return (JSONArray) array;
        }
        JSONArray wrapped = new JSONArray();
        for (int index = 0; index < array.length(); index++) {
            wrapped.put(array.opt(index));
        }
        return wrapped;
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        org.json.JSONObject value = super.getJSONObject(index);
        JSONObject wrapped = JSONObject.wrap(value);
        if (wrapped != value) {
            put(index, wrapped);
        }
        return wrapped;
    }
}
