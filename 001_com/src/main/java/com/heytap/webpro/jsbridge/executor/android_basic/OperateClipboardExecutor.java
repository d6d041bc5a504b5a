/*
 * Serves the "operateClipboard" call by branching on the "type" field of the parameters. "set"
 * copies "content" to the clipboard and echoes it back to the page, while "get" and every other
 * value end in an exception thrown out of handleJsApi.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.ClipboardHelper;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONObject;

@JsApi(method = "operateClipboard", product = "vip")
@SecurityExecutor(score = 30)
@Keep
public class OperateClipboardExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws Throwable {
        // Fields are read through the raw org.json object, so getString throws JSONException when
        // "type", or "content" in the set branch, is absent.
        JSONObject jsonParams = params.asObject();
        String type = jsonParams.getString("type");
        // Matching is exact and case-sensitive, so a type of "SET" does not copy and falls through
        // to the ParamException branch.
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
            // Any other type, for example "copy", is rejected by throwing ParamException out of
            // handleJsApi instead of invoking the failure callback.
            throw new ParamException("param type is error");
        }
    }
}
