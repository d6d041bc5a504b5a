package com.heytap.msp.sdk.base.callback;

import com.heytap.msp.bean.Request;

/**
 * Sees every answer the SDK hands back, with the request it answers.
 */
public interface HookCallback<T> {
    void callback(Request request, T response);
}
