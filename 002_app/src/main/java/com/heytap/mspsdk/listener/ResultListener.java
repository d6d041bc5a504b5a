package com.heytap.mspsdk.listener;

/**
 * Receives the Result2 that the SDK builds from the service kit's response to a request.
 */
public interface ResultListener {
    void onResult(Result2 result);
}
