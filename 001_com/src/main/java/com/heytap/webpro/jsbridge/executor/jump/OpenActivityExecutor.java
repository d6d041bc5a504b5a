package com.heytap.webpro.jsbridge.executor.jump;

import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;
import app.core.JumpHelper;

import androidx.annotation.Keep;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转Activity 的转发执行器
 */
@JsApi(method = "startActivity", product = "vip")
@SecurityExecutor(score = 1)
@Keep
public class OpenActivityExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext context, JsApiParams params, JsApiCallback callback) throws JSONException, IllegalArgumentException {
        String action = params.getString("action");
        String pkgName = params.getString("pkgName");
        JSONObject extra = params.getParams().getJSONObject("extra");
        JumpHelper.startActivity(context.getActivity(), action, pkgName, extra);
        invokeSuccess(callback);
    }
}
