package com.syvonix.lib.applet.interfaces;

/**
 * Result of an asynchronous SDK operation: one success or error, with progress reports before it.
 */
public interface FinCallback<T> {

    void onSuccess(T result);

    void onError(int code, String error);

    void onProgress(int status, String info);
}
