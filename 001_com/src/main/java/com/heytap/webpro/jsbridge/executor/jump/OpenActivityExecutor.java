/*
 * Serves "startActivity" by passing the action, package name and "extra" object from the page to
 * JumpHelper.startActivity with the fragment's activity, then reporting success to the page.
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
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws JSONException, IllegalArgumentException {
        String action = params.getString("action");
        String pkgName = params.getString("pkgName");
        // "extra" is read through the raw org.json object, whose getJSONObject throws
        // JSONException if the key is missing or not an object, so the page has to send it, even
        // empty.
        JSONObject extra = params.asObject().getJSONObject("extra");
        JumpHelper.startActivity(context.getActivity(), action, pkgName, extra);
        // Success is reported only after startActivity returns without throwing; a JSONException
        // or IllegalArgumentException leaves handleJsApi instead of reaching the failure callback.
        invokeSuccess(callback);
    }
}
