package com.platform.oms.oauth.tool;

import android.text.TextUtils;

import com.platform.oms.bean.OMSOAuthRequest;

/**
 * A request can be served only with an app id, a scope, a display mode and a response type.
 */
public class AuthCheck {
    private AuthCheck() {
    }

    public static boolean isUnavailable(OMSOAuthRequest request) {
        return request == null
                || TextUtils.isEmpty(request.appId)
                || TextUtils.isEmpty(request.scope)
                || TextUtils.isEmpty(request.display)
                || TextUtils.isEmpty(request.responseType);
    }
}
