/*
 * Adapts the platform's WebViewClient callbacks to overloads that take TBL types. Each platform
 * override converts the WebView through TypeConversionUtils, wraps the platform request, handler
 * and error objects in the wrapper classes, and calls the same-named overload. Subclasses override
 * those overloads. By default most of them decline: certificate, SSL and HTTP-auth requests are
 * cancelled, and redirect or resubmission prompts get their cancel message. Request-based
 * callbacks funnel into their URL-string forms, and unhandled input goes back to the view's root.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import com.heytap.tbl.wrapper.ClientCertRequestWrapper;
import com.heytap.tbl.wrapper.HttpAuthHandlerWrapper;
import com.heytap.tbl.wrapper.RenderProcessGoneDetailWrapper;
import com.heytap.tbl.wrapper.SafeBrowsingResponseWrapper;
import com.heytap.tbl.wrapper.SslErrorHandlerWrapper;
import com.heytap.tbl.wrapper.WebResourceErrorWrapper;
import com.heytap.tbl.wrapper.WebResourceRequestWrapper;

public class WebViewClient extends android.webkit.WebViewClient {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView webView, KeyEvent keyEvent) {
        // The boolean from the TBL overload goes back to the platform unchanged. The default is
        // false, so the WebView handles the key itself.
        return shouldOverrideKeyEvent(TypeConversionUtils.toTblWebView(webView), keyEvent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
        // Whatever the TBL overload returns decides whether the WebView loads the URL. The default
        // at the bottom returns false, so loading goes ahead.
        return shouldOverrideUrlLoading(TypeConversionUtils.toTblWebView(webView), url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String url) {
        // A null from the TBL overload lets the WebView fetch the resource normally.
        return shouldInterceptRequest(TypeConversionUtils.toTblWebView(webView), url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView,
                                                      android.webkit.WebResourceRequest webResourceRequest) {
        // By default this request-based path ends in the string overload (see the TBL
        // shouldInterceptRequest taking a request). A subclass that overrides either overload
        // therefore sees every intercepted request.
        return shouldInterceptRequest(TypeConversionUtils.toTblWebView(webView), new WebResourceRequestWrapper(webResourceRequest));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView webView, String url, boolean isReload) {
        doUpdateVisitedHistory(TypeConversionUtils.toTblWebView(webView), url, isReload);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFormResubmission(android.webkit.WebView webView, Message dontResend, Message resend) {
        onFormResubmission(TypeConversionUtils.toTblWebView(webView), dontResend, resend);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadResource(android.webkit.WebView webView, String url) {
        onLoadResource(TypeConversionUtils.toTblWebView(webView), url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageCommitVisible(android.webkit.WebView webView, String url) {
        onPageCommitVisible(TypeConversionUtils.toTblWebView(webView), url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageFinished(android.webkit.WebView webView, String url) {
        onPageFinished(TypeConversionUtils.toTblWebView(webView), url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
        // This is the only bridge that calls super before forwarding, so the platform's own
        // page-start handling runs first.
        super.onPageStarted(webView, url, favicon);
        onPageStarted(TypeConversionUtils.toTblWebView(webView), url, favicon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView webView, android.webkit.ClientCertRequest clientCertRequest) {
        // Unless the TBL overload is overridden, the request is cancelled and no client
        // certificate is offered.
        onReceivedClientCertRequest(TypeConversionUtils.toTblWebView(webView), new ClientCertRequestWrapper(clientCertRequest));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
        onReceivedError(TypeConversionUtils.toTblWebView(webView), errorCode, description, failingUrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedError(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest,
                                android.webkit.WebResourceError webResourceError) {
        // Below API 23 the call is skipped, so the TBL request/error overload, and through it the
        // legacy error callback, never runs for these errors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onReceivedError(TypeConversionUtils.toTblWebView(webView), new WebResourceRequestWrapper(webResourceRequest),
                    new WebResourceErrorWrapper(webResourceError));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView webView, android.webkit.HttpAuthHandler httpAuthHandler, String host, String realm) {
        onReceivedHttpAuthRequest(TypeConversionUtils.toTblWebView(webView), new HttpAuthHandlerWrapper(httpAuthHandler), host, realm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedHttpError(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest, android.webkit.WebResourceResponse webResourceResponse) {
        // Unlike the request, which is wrapped, the error response goes through
        // TypeConversionUtils.
        onReceivedHttpError(TypeConversionUtils.toTblWebView(webView), new WebResourceRequestWrapper(webResourceRequest), TypeConversionUtils.toTblWebResourceResponse(webResourceResponse));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedLoginRequest(android.webkit.WebView webView, String realm, String account, String args) {
        onReceivedLoginRequest(TypeConversionUtils.toTblWebView(webView), realm, account, args);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler sslErrorHandler, SslError sslError) {
        // The TBL overload cancels by default, so a page whose certificate fails is not loaded.
        onReceivedSslError(TypeConversionUtils.toTblWebView(webView), new SslErrorHandlerWrapper(sslErrorHandler), sslError);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onRenderProcessGone(android.webkit.WebView webView, android.webkit.RenderProcessGoneDetail renderProcessGoneDetail) {
        // The result goes back to the platform. The default true tells it the app has dealt with
        // the lost renderer.
        return onRenderProcessGone(TypeConversionUtils.toTblWebView(webView), new RenderProcessGoneDetailWrapper(renderProcessGoneDetail));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("Override")
    public void onSafeBrowsingHit(android.webkit.WebView webView,
                                  android.webkit.WebResourceRequest webResourceRequest, int threatType, android.webkit.SafeBrowsingResponse safeBrowsingResponse) {
        onSafeBrowsingHit(TypeConversionUtils.toTblWebView(webView), new WebResourceRequestWrapper(webResourceRequest), threatType, new SafeBrowsingResponseWrapper(safeBrowsingResponse));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScaleChanged(android.webkit.WebView webView, float oldScale, float newScale) {
        onScaleChanged(TypeConversionUtils.toTblWebView(webView), oldScale, newScale);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void onTooManyRedirects(android.webkit.WebView webView, Message cancelMsg, Message continueMsg) {
        onTooManyRedirects(TypeConversionUtils.toTblWebView(webView), cancelMsg, continueMsg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUnhandledInputEvent(android.webkit.WebView webView, InputEvent inputEvent) {
        onUnhandledInputEvent(TypeConversionUtils.toTblWebView(webView), inputEvent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView webView, KeyEvent keyEvent) {
        onUnhandledKeyEvent(TypeConversionUtils.toTblWebView(webView), keyEvent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("NewApi")
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView,
                                            android.webkit.WebResourceRequest webResourceRequest) {
        // With no override, this ends in the deprecated string overload via request.getUrl().
        return shouldOverrideUrlLoading(TypeConversionUtils.toTblWebView(webView), new WebResourceRequestWrapper(webResourceRequest));
    }

    /**
     * Hands an input event the page did not consume back to the window's view hierarchy.
     */
    private void dispatchToViewRoot(WebView webView, InputEvent event) {
        // On API 20 and older the event is simply dropped.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        ViewRootImpl viewRootImpl = webView.getViewRootImpl();
        // The root is null while the WebView is not attached to a window; the event is then
        // dropped.
        if (viewRootImpl != null) {
            viewRootImpl.dispatchUnhandledInputEvent(event);
        }
    }

    /**
     * 接收到客户端证书请求，默认取消
     *
     * @param webView              触发此事件的webView
     * @param clientCertRequest    客户端证书请求
     */
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        clientCertRequest.cancel();
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Rejects the load on any SSL error unless a subclass overrides this and decides
        // otherwise.
        sslErrorHandler.cancel();
    }

    /**
     * 拦截URL请求，默认不拦截
     *
     * @param webView 发起请求的webView
     * @param url     请求的URL
     * @return 返回资源，如果没有，可以返回一个空值
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null means nothing is intercepted and the WebView loads the URL itself.
        return null;
    }

    /**
     * 主框架请求出错时转到旧版的 onReceivedError
     *
     * @param webView 出错的webview
     * @param request 出错的请求
     * @param error   关于失败的信息
     */
    @SuppressLint("NewApi")
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures reach the legacy four-argument callback; failed subresources
        // such as images are ignored by default. The description and URL are converted to strings
        // to fit that signature.
        if (request.isForMainFrame()) {
            onReceivedError(webView,
                    error.getErrorCode(),
                    error.getDescription().toString(),
                    request.getUrl().toString());

        }
    }

    /**
     * 拦截请求，默认按请求的URL转到 shouldInterceptRequest(WebView, String)
     *
     * @param webView 要显示资源的webview
     * @param request 请求的额外信息
     * @return 表示要显示的数据的响应，或者为null
     */
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The request is reduced to its URL string. For example, a request whose getUrl() yields
        // the address of an image reaches the string overload with that same text, and its return
        // value is passed back.
        return shouldInterceptRequest(webView, request.getUrl().toString());
    }


    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
    }

    @SuppressLint("NewApi")
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request is reduced to its URL, so overriding only the string overload covers both
        // platform entry points.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }



    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        // By default the key goes straight back to the view root.
        dispatchToViewRoot(webView, event);
    }

    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return false;
    }

    public void onUnhandledInputEvent(WebView webView, InputEvent event) {
        // Key events are routed through onUnhandledKeyEvent, so an override there also sees keys
        // delivered by this input path. Other events go directly to the view root.
        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            onUnhandledKeyEvent(webView, keyEvent);
            return;
        }
        dispatchToViewRoot(webView, event);
    }

    @Deprecated
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        // Sending the cancel message stops the redirect chain.
        cancelMsg.sendToTarget();
    }

    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        // True is the default, so a renderer crash is reported to the platform as handled.
        return true;
    }

    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        // Sending dontResend means a form POST is not submitted again.
        dontResend.sendToTarget();
    }

    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    /**
     * Not a platform callback. It returns null unless overridden.
     */
    public String interceptMediaUrl(WebView webView, String mediaUrl) {
        return null;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageCommitVisible(WebView webView, String url) {
    }

    @Deprecated
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
    }

    public void onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Passes true to showInterstitial, so the warning page is shown.
        callback.showInterstitial(true);
    }

    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // False lets the WebView load the URL itself.
        return false;
    }


    public void onLoadResource(WebView webView, String url) {
    }

    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        // Without an override, every authentication challenge is cancelled.
        handler.cancel();
    }

    /**
     * This hook and onPluginDestroy are not platform callbacks and are empty by default.
     */
    public void onPluginReady(WebView webView, String name, int typeId, SurfaceTexture st) {
    }

    public void onPluginDestroy(WebView webView, String name, int typeId) {
    }

}
