/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): the callback
 * of its easythread API tasks.
 */
package com.unicorn.common.thread.easythread;

public interface ApiCallback {
    void onStart(String tag);

    void onSuccess(String tag);

    void onFailure(String tag, Throwable throwable);
}
