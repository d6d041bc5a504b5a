package com.heytap.mspsdk.proxy;

/**
 * A proxied call's result, known by its code (ProxyConstants.EMPTY_RESULT is code 0).
 */
public class ProxyResult {
    public final int code;

    public ProxyResult(int code) {
        this.code = code;
    }
}
