/*
 * Handles the "openWebView" JS API call. It copies "url" (default empty) and "type" (default
 * "WEBVIEW") into a new LinkInfo, asks it to open from the host activity, then reports success.
 */
package com.platform.usercenter.bizuws.executor.jump;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.newcommon.router.LinkInfo;

import org.json.JSONException;

@Keep
@Deprecated
@JsApi(method = OpenWebViewExecutor.OPEN_WEBVIEW, product = "vip")
public class OpenWebViewExecutor extends BaseJsApiExecutor {

    public static final String OPEN_WEBVIEW = "openWebView";

    @Override
    public void handleJsApi(IJsApiFragment jsApiContext, JsApiObject params, IJsApiCallback callback) throws JSONException, IllegalArgumentException {
        String targetUrl = params.getString("url", "");
        // A call without "type" is treated as "WEBVIEW".
        String linkType = params.getString("type", "WEBVIEW");
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.linkType = linkType;
        linkInfo.linkUrl = targetUrl;
        linkInfo.open(jsApiContext.getActivity());
        // Success is reported once open returns. No outcome of the open call is checked here.
        invokeSuccess(callback);
    }
}
