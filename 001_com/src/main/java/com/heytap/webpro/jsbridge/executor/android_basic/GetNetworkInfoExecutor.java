/*
 * Answers the page's "getNetworkInfo" call with an object holding a connection flag and a network
 * type, both read from NetworkUtils. handleJsApi passes the work to ThreadUtils.execute and builds
 * the reply inside that task, so the callback is invoked from there.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.v100800.AppContext;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import app.core.NetworkUtils;
import app.core.ThreadUtils;

import android.content.Context;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "getNetworkInfo", product = "vip")
@SecurityExecutor(score = 1)
@Keep
public class GetNetworkInfoExecutor extends BaseJsApiExecutor {

    /**
     * Builds the reply as {"hasConnect": ..., "networkType": ...}; both values are whatever
     * NetworkUtils returns for the given context, passed through unchanged.
     */
    public JSONObject getNetworkInfo(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hasConnect", NetworkUtils.isConnected(context));
        jsonObject.put("networkType", NetworkUtils.getNetworkType(context));
        return jsonObject;
    }

    @Override
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws Throwable {
        ThreadUtils.execute(() -> {
            try {
                // Uses the application context from AppContext rather than the fragment's
                // activity, so the lookup never touches the page's activity.
                invokeSuccess(callback, getNetworkInfo(AppContext.getContext()));
            } catch (Throwable throwable) {
                // Any error inside the task, including a JSONException from getNetworkInfo, is
                // caught here and sent to the page as a failure carrying its message, rather than
                // being thrown from the task.
                invokeFailed(callback, throwable.getMessage());
            }
        });
    }
}
