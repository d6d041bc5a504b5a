package com.oplus.web.container.jsbridge.account;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.model.CommonResponse;

/**
 * Answers the vip:getToken call; the host supplies the signed-in user (getUserEntity), which
 * vip:showLogin reads as well.
 */
public abstract class GetTokenInterceptor extends BaseJsApiInterceptor {
    public GetTokenInterceptor() {
        super("vip", "getToken");
    }

    public abstract LiveData<CommonResponse> getUserEntity(Context ctx);
}
