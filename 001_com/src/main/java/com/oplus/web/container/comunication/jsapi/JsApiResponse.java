package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;

import org.json.JSONObject;

/**
 * The standard answers of the JS API executors, by status code.
 */
public final class JsApiResponse {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 5000;
    public static final int CODE_ILLEGAL = 5001;
    public static final int CODE_UNSUPPORTED = 5002;

    private JsApiResponse() {
    }

    public static void invokeSuccess(IJsApiCallback callback, JSONObject data) {
        callback.success(data);
    }

    public static void invokeFailed(IJsApiCallback callback) {
        invokeFailed(callback, "failed");
    }

    public static void invokeFailed(IJsApiCallback callback, String desc) {
        invokeFailed(callback, CODE_FAILED, desc);
    }

    public static void invokeFailed(IJsApiCallback callback, int code, String desc) {
        callback.fail(code, desc);
    }

    /** Missing or wrong parameters. */
    public static void invokeIllegal(IJsApiCallback callback) {
        invokeIllegal(callback, "illegal params");
    }

    public static void invokeIllegal(IJsApiCallback callback, String desc) {
        callback.fail(CODE_ILLEGAL, desc);
    }

    /** No executor answers the method. */
    public static void invokeUnsupported(IJsApiCallback callback) {
        callback.fail(CODE_UNSUPPORTED, "unsupported operation");
    }
}
