package com.heytap.webpro.jsbridge.executor.jump;

import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;
import app.core.JumpHelper;

import androidx.annotation.Keep;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

/**
 * 打开 app 的转发执行器
 */
@JsApi(method = "openApp", product = "vip")
@SecurityExecutor(score = 1)
@Keep
public class OpenAppExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext context, JsApiParams params, JsApiCallback callback) throws Throwable {
        String pkgName = params.getString("pkgName");
        if (JumpHelper.openApp(context.getActivity(), pkgName)) {
            invokeSuccess(callback);
        } else {
            invokeFailed(callback, "jump fail");
        }
    }
}
