package com.oplus.web.container.engine.jsapi;

/**
 * Handles one product's JS API method for a web view; the web view keeps interceptors by product
 * and method.
 */
public interface IJsApiInterceptor {

    String getJsApiProduct();

    String getJsApiMethod();

    /** Returns true when it answered the call. */
    boolean intercept(IJsApiFragment fragment, JsApiObject request, IJsApiCallback callback) throws Throwable;
}
