/*
 * Receives a typed result together with a status code and an error message.
 */
package com.nearme.play.context;

public interface SdkCallback<T> {
    
    void onResult(T result, int code, String errMsg);
}
