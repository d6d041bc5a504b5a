package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.ClipboardHelper;
import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;

import androidx.annotation.Keep;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.common.exception.NotImplementException;
import com.heytap.webpro.common.exception.ParamException;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONObject;

@JsApi(method = "operateClipboard", product = "vip")
@SecurityExecutor(score = 30)
@Keep
public class OperateClipboardExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext context, JsApiParams params, JsApiCallback callback) throws Throwable {
        JSONObject jsonParams = params.getParams();
        String type = jsonParams.getString("type");
        if ("set".equals(type)) {
            // 获取要复制的内容
            String content = jsonParams.getString("content");
            // 复制到剪切板
            ClipboardHelper.copyToClipboard(context.getActivity(), content);
            // 调用前端的成功回调
            JSONObject result = new JSONObject();
            result.put("content", content);
            invokeSuccess(callback, result);
        } else if ("get".equals(type)) {
            throw new NotImplementException("get not implement");
        } else {
            throw new ParamException("param type is error");
        }
    }
}
