package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;

import org.json.JSONObject;

/**
 * An interceptor for one product's method, with the standard answers to the page.
 */
public abstract class BaseJsApiInterceptor implements IJsApiInterceptor {
    private final String product;
    private final String method;

    public BaseJsApiInterceptor(String product, String method) {
        this.product = product;
        this.method = method;
    }

    @Override
    public String getJsApiProduct() {
        return product;
    }

    @Override
    public String getJsApiMethod() {
        return method;
    }

    public void onSuccess(IJsApiCallback callback) {
        callback.success();
    }

    public void onSuccess(IJsApiCallback callback, JSONObject data) {
        JsApiResponse.invokeSuccess(callback, data);
    }

    public void onFailed(IJsApiCallback callback) {
        JsApiResponse.invokeFailed(callback);
    }

    public void onFailed(IJsApiCallback callback, int code, String desc) {
        JsApiResponse.invokeFailed(callback, code, desc);
    }
}
