package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.AppContext;
import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;
import app.core.NetworkUtils;
import app.core.ThreadUtils;

import android.content.Context;

import androidx.annotation.Keep;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "getNetworkInfo", product = "vip")
@SecurityExecutor(score = 1)
@Keep
public class GetNetworkInfoExecutor extends BaseJsApiExecutor {

    public JSONObject getNetworkInfo(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hasConnect", NetworkUtils.isConnected(context));
        jsonObject.put("networkType", NetworkUtils.getNetworkType(context));
        return jsonObject;
    }

    @Override
    public void handleJsApi(JsApiContext context, JsApiParams params, JsApiCallback callback) throws Throwable {
        ThreadUtils.execute(() -> {
            try {
                invokeSuccess(callback, getNetworkInfo(AppContext.getContext()));
            } catch (Throwable throwable) {
                invokeFailed(callback, throwable.getMessage());
            }
        });
    }
}
