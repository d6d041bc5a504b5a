package org.brivirel.common.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * A JSON object, as org.json reads and writes it. Nested objects and arrays come back as this
 * package's types; the one handed out takes the nested value's place, so changes to it show in
 * this object.
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
        super();
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    public JSONObject(Map<?, ?> map) {
        super(map);
    }

    private JSONObject(org.json.JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    static JSONObject wrap(org.json.JSONObject object) {
        if (object == null || object instanceof JSONObject) {
            return (JSONObject) object;
        }
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        try {
            return new JSONObject(object, names.toArray(new String[0]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject getJSONObject(String name) throws JSONException {
        org.json.JSONObject value = super.getJSONObject(name);
        JSONObject wrapped = wrap(value);
        if (wrapped != value) {
            put(name, wrapped);
        }
        return wrapped;
    }

    @Override
    public JSONObject optJSONObject(String name) {
        org.json.JSONObject value = super.optJSONObject(name);
        JSONObject wrapped = wrap(value);
        if (wrapped != value) {
            try {
                put(name, wrapped);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return wrapped;
    }

    @Override
    public JSONArray getJSONArray(String name) throws JSONException {
        org.json.JSONArray value = super.getJSONArray(name);
        JSONArray wrapped = JSONArray.wrap(value);
        if (wrapped != value) {
            put(name, wrapped);
        }
        return wrapped;
    }
}
