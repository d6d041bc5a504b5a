package org.brivirel.common.json;

import java.util.Collection;

import org.json.JSONException;

/** A JSON array, as org.json reads and writes it. */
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
}
