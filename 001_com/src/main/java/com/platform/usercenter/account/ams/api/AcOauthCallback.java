package com.platform.usercenter.account.ams.api;

/**
 * Receives the result of an OAuth SDK call.
 */
public interface AcOauthCallback<T> {
    void call(T response);
}
