package com.heytap.msp.sdk;

import com.heytap.msp.auth.error.AuthErrorCode;
import com.heytap.msp.auth.error.AuthErrorMessage;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.oauth.bean.OAuthRequest;
import com.heytap.msp.sdk.base.callback.Callback;

/**
 * Stand-in for the HeyTap MSP OAuth SDK (com.heytap.msp.sdk.OAuthSdk), a sign-in service, called
 * members only. No account service authorizes here: every token or code request is answered at
 * once with the SDK's auth failure (AuthErrorCode.authErrorCode, "auth failed").
 */
public class OAuthSdk {

    public static void requestOauthToken(OAuthRequest request, Callback<BizResponse> callback) {
        callback.callback(authFailed());
    }

    public static void requestOauthCode(OAuthRequest request, Callback<BizResponse> callback) {
        callback.callback(authFailed());
    }

    private static BizResponse authFailed() {
        BizResponse response = new BizResponse();
        response.setCode(AuthErrorCode.authErrorCode);
        response.setMessage(AuthErrorMessage.authFailedMessage);
        return response;
    }
}
