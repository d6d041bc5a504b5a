package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.safe.model.SecurityLevelExecutor;

/**
 * 显示登录界面
 * 对应jsapi: vip:showLogin
 *
 */
@JsApi(method = "showLogin", product = "vip")
@SecurityLevelExecutor(level = HostSecurityLevel.MEDIUM)
@Keep
public class ShowLoginExecutor extends BaseJsApiExecutor {
}
