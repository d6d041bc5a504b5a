package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.safe.usecase.SafeUseCase;

import org.json.JSONObject;

/**
 * An interceptor for one product's method, with the standard answers to the page.
 */
public abstract class BaseJsApiInterceptor implements IJsApiInterceptor {
    private final String product;
    private final String method;

    public BaseJsApiInterceptor(String product, String method) {
        this.product = product;
        this.method = method;
    }

    @Override
    public String getJsApiProduct() {
        return product;
    }

    @Override
    public String getJsApiMethod() {
        return method;
    }

    /** The highest level the host whitelist gives the page's host (SafeUseCase's rule). */
    public HostSecurityLevel getHostSafeLevel(IJsApiFragment fragment) {
        IWebView webView = fragment.getWebView();
        String url = webView != null ? webView.getUrl() : null;
        HostSecurityLevel[] levels = HostSecurityLevel.values();
        for (int i = levels.length - 1; i > 0; i--) {
            if (SafeUseCase.verifyHostSafeLevel(url, levels[i].value)) {
                return levels[i];
            }
        }
        return HostSecurityLevel.NONE;
    }

    public void onSuccess(IJsApiCallback callback) {
        callback.success();
    }

    public void onSuccess(IJsApiCallback callback, JSONObject data) {
        JsApiResponse.invokeSuccess(callback, data);
    }

    public void onFailed(IJsApiCallback callback) {
        JsApiResponse.invokeFailed(callback);
    }

    public void onFailed(IJsApiCallback callback, int code, String desc) {
        JsApiResponse.invokeFailed(callback, code, desc);
    }
}
