package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.safe.model.SecurityLevelExecutor;

/**
 * 获取用户的token值
 * 对应jsapi: vip:getToken
 *
 */
@JsApi(method = "getToken", product = "vip")
@SecurityLevelExecutor(level = HostSecurityLevel.HIGH)
@Keep
public class GetTokenExecutor extends BaseJsApiExecutor {
}
