package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.safe.model.SecurityLevelExecutor;

/**
 * 刷新token
 * 对应jsapi: account:refreshToken
 *
 */
@JsApi(method = "refreshToken", product = "account")
@SecurityLevelExecutor(level = HostSecurityLevel.HIGH)
@Keep
public class RefreshTokenExecutor extends BaseJsApiExecutor {
}
