/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): the
 * callback of its easythread tasks.
 */
package com.unicorn.common.thread.easythread;

public interface TaskCallback {
    void onStart(String name);

    void onSuccess(String name);

    void onError(String name, Throwable throwable);
}
