/*
 * Handles the web page's "copyCode" call by putting the string from the "code" parameter on the
 * device clipboard through ClipboardHelper, using the fragment's activity, and answering the page
 * with that same string.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import app.core.ClipboardHelper;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;

import org.json.JSONObject;

@JsApi(method = "copyCode", product = "vip")
@SecurityExecutor(score = 30)
@Keep
public class CopyCodeExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws Throwable {
        // 获取兑换码
        String code = params.getString("code");
        // 复制到剪切板
        ClipboardHelper.copyToClipboard(context.getActivity(), code);
        // 调用前端的成功回调
        JSONObject result = new JSONObject();
        // The reply echoes the exact value that was copied under "content", the same key
        // OperateClipboardExecutor uses in its "set" reply, so the page can confirm what landed on
        // the clipboard.
        result.put("content", code);
        invokeSuccess(callback, result);
    }
}
