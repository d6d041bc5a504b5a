package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import org.json.JSONObject;

/**
 * An executor for one {@link JsApi} name: the interceptor that the page's web view holds for the
 * same product and method answers first; when there is none, or it declines, {@link #handleJsApi}
 * does. A handler's {@link ParamException} is answered as illegal, a {@link NotImplementException}
 * as unsupported and any other throwable as failed.
 */
public abstract class BaseJsApiExecutor implements IJsApiExecutor {

    @Override
    public void execute(IJsApiFragment fragment, JsApiObject param, IJsApiCallback callback) {
        try {
            if (!intercept(fragment, param, callback)) {
                handleJsApi(fragment, param, callback);
            }
        } catch (ParamException e) {
            JsApiResponse.invokeIllegal(callback, e.getMessage());
        } catch (NotImplementException e) {
            JsApiResponse.invokeUnsupported(callback);
        } catch (Throwable e) {
            JsApiResponse.invokeFailed(callback, e.getMessage());
        }
    }

    private boolean intercept(IJsApiFragment fragment, JsApiObject param, IJsApiCallback callback) throws Throwable {
        JsApi jsApi = getClass().getAnnotation(JsApi.class);
        IWebView webView = fragment != null ? fragment.getWebView() : null;
        if (jsApi == null || webView == null) {
            return false;
        }
        IJsApiInterceptor interceptor = webView.getJsApiInterceptor(fragment.getProductId(), jsApi.product(), jsApi.method());
        return interceptor != null && interceptor.intercept(fragment, param, callback);
    }

    /**
     * The executor's own work; an executor that has none answers unsupported.
     */
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) throws Throwable {
        JsApiResponse.invokeUnsupported(callback);
    }

    public void invokeSuccess(IJsApiCallback callback) {
        callback.success();
    }

    public void invokeSuccess(IJsApiCallback callback, JSONObject data) {
        JsApiResponse.invokeSuccess(callback, data);
    }

    public void invokeFailed(IJsApiCallback callback) {
        JsApiResponse.invokeFailed(callback);
    }

    public void invokeFailed(IJsApiCallback callback, String desc) {
        JsApiResponse.invokeFailed(callback, desc);
    }

    public void invokeFailed(IJsApiCallback callback, int code, String desc) {
        JsApiResponse.invokeFailed(callback, code, desc);
    }
}
