package com.platform.usercenter.bizuws.executor.jump;

import app.core.JsApiCallback;
import app.core.JsApiContext;
import app.core.JsApiParams;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.newcommon.router.LinkInfo;

import org.json.JSONException;

@Keep
@Deprecated
@JsApi(method = OpenWebViewExecutor.OPEN_WEBVIEW, product = "vip")
public class OpenWebViewExecutor extends BaseJsApiExecutor {

    public static final String OPEN_WEBVIEW = "openWebView";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiParams params, JsApiCallback callback) throws JSONException, IllegalArgumentException {
        String targetUrl = params.getString("url", "");
        String linkType = params.getString("type", "WEBVIEW");
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.linkType = linkType;
        linkInfo.linkUrl = targetUrl;
        linkInfo.open(jsApiContext.getActivity());
        invokeSuccess(callback);
    }
}
