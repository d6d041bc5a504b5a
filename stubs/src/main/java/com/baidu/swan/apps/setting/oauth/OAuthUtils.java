// Stand-in for com.baidu.swan.apps.setting.oauth.OAuthUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; whether an authorization task granted the scope.
package com.baidu.swan.apps.setting.oauth;

import com.baidu.swan.apps.setting.oauth.request.Authorize;

public final class OAuthUtils {
    private OAuthUtils() {
    }

    public static String getErrorMessage(int errorCode) {
        return "authorization failed (" + errorCode + ")";
    }

    public static boolean isAuthorizeOk(TaskResult<Authorize.Result> result) {
        return result != null && result.isOk() && result.mData.permit;
    }

    /** Authorization keeps no pending request between calls here: nothing to release. */
    public static void release() {
    }
}
