package org.brivirel.common.json;

import java.util.Map;

import org.json.JSONException;

/** A JSON object, as org.json reads and writes it. */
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
}
