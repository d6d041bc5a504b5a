/*
 * Callback that receives a numeric response code and the result text.
 */
package com.hpplay.sdk.source.api;

public interface IHttpResponseReceiver {
    void onResponseCallback(int code, String result);
}
