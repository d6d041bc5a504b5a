package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.ClipboardHelper;
import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;

import androidx.annotation.Keep;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONObject;

@JsApi(method = "copyCode", product = "vip")
@SecurityExecutor(score = 30)
@Keep
public class CopyCodeExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext context, JsApiParams params, JsApiCallback callback) throws Throwable {
        // 获取兑换码
        String code = params.getString("code");
        // 复制到剪切板
        ClipboardHelper.copyToClipboard(context.getActivity(), code);
        // 调用前端的成功回调
        JSONObject result = new JSONObject();
        result.put("content", code);
        invokeSuccess(callback, result);
    }
}
