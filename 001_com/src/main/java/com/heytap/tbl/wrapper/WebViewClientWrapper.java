package com.heytap.tbl.wrapper;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.heytap.tbl.webkit.ClientCertRequest;
import com.heytap.tbl.webkit.HttpAuthHandler;
import com.heytap.tbl.webkit.RenderProcessGoneDetail;
import com.heytap.tbl.webkit.SafeBrowsingResponse;
import com.heytap.tbl.webkit.SslErrorHandler;
import com.heytap.tbl.webkit.WebResourceError;
import com.heytap.tbl.webkit.WebResourceRequest;
import com.heytap.tbl.webkit.WebResourceResponse;
import com.heytap.tbl.webkit.WebView;
import com.heytap.tbl.webkit.WebViewClient;

/**
 * Forwards every TBL callback to a platform WebViewClient; the TBL arguments are platform types
 * already, so they pass through unchanged.
 */
public class WebViewClientWrapper extends WebViewClient {
    private final android.webkit.WebViewClient webViewClient;

    public WebViewClientWrapper(android.webkit.WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        webViewClient.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        webViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        android.webkit.WebResourceResponse response = webViewClient.shouldInterceptRequest(webView, url);
        return com.heytap.tbl.webkit.TypeConversionUtils.toTblWebResourceResponse(response);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        android.webkit.WebResourceResponse response = webViewClient.shouldInterceptRequest(webView, request);
        return com.heytap.tbl.webkit.TypeConversionUtils.toTblWebResourceResponse(response);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        webViewClient.onReceivedError(webView, request, error);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        webViewClient.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return webViewClient.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        webViewClient.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public void onUnhandledInputEvent(WebView webView, InputEvent event) {
        webViewClient.onUnhandledInputEvent(webView, event);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        webViewClient.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        return webViewClient.onRenderProcessGone(webView, detail);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        webViewClient.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        webViewClient.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webViewClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webViewClient.onPageFinished(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        webViewClient.onPageCommitVisible(webView, url);
    }

    @Deprecated
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        webViewClient.onReceivedHttpError(webView, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        webViewClient.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        webViewClient.onSafeBrowsingHit(webView, request, threatType, callback);
    }

    @Deprecated
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        webViewClient.onLoadResource(webView, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        webViewClient.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }
}
