package com.syvonix.lib.applet.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from the applet's JS side: the API name, its JSON parameters and, for asynchronous
 * calls, the id that the result is delivered under.
 */
public class Event {

    private final String name;
    private final String params;
    private final String callbackId;
    private JSONObject param;

    public Event(String name, String params) {
        this(name, params, null);
    }

    public Event(String name, String params, String callbackId) {
        this.name = name;
        this.params = params;
        this.callbackId = callbackId;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * The parameters as JSON; missing or malformed parameters give an empty object.
     */
    public JSONObject getParam() {
        if (param == null) {
            JSONObject parsed = null;
            if (params != null && !params.isEmpty()) {
                try {
                    parsed = new JSONObject(params);
                } catch (JSONException e) {
                    parsed = null;
                }
            }
            param = parsed != null ? parsed : new JSONObject();
        }
        return param;
    }

    @Override
    public String toString() {
        return "Event{name='" + name + "', params='" + params + "', callbackId='" + callbackId + "'}";
    }
}
