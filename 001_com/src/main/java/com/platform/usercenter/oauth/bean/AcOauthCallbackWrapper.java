/*
 * Pairs a trace id with an OAuth callback, so the binder provider can register callbacks and
 * answer each one with a service-dead response when its binder dies.
 */
package com.platform.usercenter.oauth.bean;

import androidx.annotation.Keep;

import com.platform.usercenter.account.ams.api.AcOauthCallback;

@Keep
public class AcOauthCallbackWrapper {

    public AcOauthCallback<Object> callback;

    public String traceId;

    public AcOauthCallbackWrapper(String traceId, AcOauthCallback<Object> callback) {
        this.traceId = traceId;
        this.callback = callback;
    }

    public AcOauthCallback<Object> getCallback() {
        return callback;
    }

    public String getTraceId() {
        return traceId;
    }

}
