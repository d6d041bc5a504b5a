package com.platform.usercenter.country.api;

/**
 * Hands one result back to the caller (a picked country, a built list).
 */
public interface CallBack<T> {

    void callback(T t);
}
