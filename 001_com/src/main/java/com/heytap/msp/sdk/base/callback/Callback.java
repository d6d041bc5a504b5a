package com.heytap.msp.sdk.base.callback;

/**
 * The caller's answer to one SDK request.
 */
public interface Callback<T> {
    void callback(T t);
}
