package com.oplus.web.container.engine.jsapi;

import org.json.JSONObject;

/**
 * The answer of one JS API call to the page: a status (0 is success), a description and data.
 */
public interface IJsApiCallback {

    void invoke(Object status, String desc, JSONObject any);

    void invoke(Object status, String desc);

    void success();

    void success(JSONObject jsonObject);

    void fail(Object status, String desc);
}
