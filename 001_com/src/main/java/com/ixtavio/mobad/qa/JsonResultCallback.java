package com.ixtavio.mobad.qa;

import org.json.JSONObject;

// Receives a JSON result; deliverEmpty() passes an empty object.
public abstract class JsonResultCallback {

    /**
     * Gives a success result with an empty body; callers wrap it as {"data":{}}.
     */
    public void deliverEmpty() {
        deliverResult(new JSONObject());
    }

    public abstract void deliverResult(JSONObject result);

}
