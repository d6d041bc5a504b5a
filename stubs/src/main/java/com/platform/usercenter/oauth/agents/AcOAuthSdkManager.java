/*
 * Stand-in for the account SDK's OAuth agent (com.platform.usercenter.oauth.agents.AcOAuthSdkManager: a sign-in service,
 * the device's account app): no account service is here, so no one is signed in and every auth answers not authorized.
 */
package com.platform.usercenter.oauth.agents;

import android.content.Context;

import com.platform.usercenter.account.ams.api.AcOauthCallback;
import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.bean.AcOauthRequest;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

public class AcOAuthSdkManager {
    private static final AcOAuthSdkManager INSTANCE = new AcOAuthSdkManager();

    public static AcOAuthSdkManager getInstance() {
        return INSTANCE;
    }

    public void auth(Context context, AcOauthRequest request, AcOauthCallback callback) {
        callback.call(new AcOauthApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null));
    }
}
