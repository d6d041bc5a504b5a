/*
 * Serves "openApp" by asking JumpHelper to open the package named in "pkgName" from the fragment's
 * activity, and maps its boolean result onto the success or failure callback.
 */
package com.heytap.webpro.jsbridge.executor.jump;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import app.core.JumpHelper;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

/**
 * 打开 app 的转发执行器
 */
@JsApi(method = "openApp", product = "vip")
@SecurityExecutor(score = 1)
@Keep
public class OpenAppExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws Throwable {
        String pkgName = params.getString("pkgName");
        if (JumpHelper.openApp(context.getActivity(), pkgName)) {
            invokeSuccess(callback);
        } else {
            // A false return from openApp reaches the page as a failure with the message "jump
            // fail"; exceptions from the call are not caught here.
            invokeFailed(callback, "jump fail");
        }
    }
}
