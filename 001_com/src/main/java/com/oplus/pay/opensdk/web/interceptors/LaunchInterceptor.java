/*
 * Base JS API interceptor, built with "vip" and "launchActivity", that passes a subclass's
 * handleLaunch result to the web callback. A non-null map goes to onSuccess as a JSON object. A
 * null map or any thrown error goes to onFailed with code 5000.
 */
package com.oplus.pay.opensdk.web.interceptors;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import java.util.Map;

import org.json.JSONObject;

public abstract class LaunchInterceptor extends BaseJsApiInterceptor {
    private static final String TAG = "LaunchInterceptor";

    public LaunchInterceptor() {
        super("vip", "launchActivity");
    }

    /**
     * Always returns true, so the call counts as handled even when it fails.
     */
    @Override
    public boolean intercept(@NonNull IJsApiFragment jsApiFragment, @NonNull JsApiObject jsApiObject, @NonNull IJsApiCallback jsApiCallback) {
        try {
            Map<String, String> stringStringMap = handleLaunch(jsApiFragment, jsApiObject.asObject());
            if (stringStringMap == null) {
                onFailed(jsApiCallback, 5000, "map is null");
            } else {
                JSONObject json = new JSONObject(stringStringMap);
                onSuccess(jsApiCallback, json);
            }
        } catch (Throwable e) {
            onFailed(jsApiCallback, 5000, e.getMessage());
        }
        return true;
    }


    public abstract Map<String, String> handleLaunch(IJsApiFragment jsApiFragment, JSONObject params);

}
