/*
 * Discards every result. All success and failure overloads funnel into the three-argument invoke,
 * which does nothing, so it suits calls whose outcome is not read.
 */
package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;

import org.json.JSONObject;

public class NoneCallback implements IJsApiCallback {

    @Override
    public void invoke(Object status, String desc, JSONObject any) {

    }

    @Override
    public void invoke(Object status, String desc) {
        invoke(status, desc, new JSONObject());
    }

    @Override
    public void success() {
        // Success is reported as status 0 with an empty payload.
        invoke(Integer.valueOf(0), "success!", new JSONObject());
    }

    @Override
    public void success(JSONObject jsonObject) {
        invoke(Integer.valueOf(0), "success!", jsonObject);
    }

    @Override
    public void fail(Object status, String desc) {
        invoke(status, desc);
    }
}
