package com.oplus.web.container.engine.proxy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.web.container.safe.SafeHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one WebViewClient the system engine installs: each event goes to the clients added through
 * IWebView.setWebViewClient, in the order they were added, and then to the engine's callback.
 * Unless the engine ignores the host check, a navigation to a host that fails the white-host check
 * is kept from loading.
 */
public class ProxySystemWebViewClient extends WebViewClient {
    private final IWebView mWebView;
    private final boolean mIgnoreCheckHost;
    private final CopyOnWriteArrayList<WebViewClient> mClients = new CopyOnWriteArrayList<>();
    private volatile IWebViewCallback mCallback;

    public ProxySystemWebViewClient(IWebView webView, boolean ignoreCheckHost) {
        mWebView = webView;
        mIgnoreCheckHost = ignoreCheckHost;
    }

    public void addClient(WebViewClient client) {
        if (client != null && !mClients.contains(client)) {
            mClients.add(client);
        }
    }

    public void removeAllClient() {
        mClients.clear();
        mCallback = null;
    }

    public void updateSystemWebViewCallback(IWebViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!mIgnoreCheckHost && !SafeHelper.verifyWhiteHost(url)) {
            return true;
        }
        for (WebViewClient client : mClients) {
            if (client.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        IWebViewCallback callback = mCallback;
        return callback != null && callback.shouldOverrideUrlLoading(mWebView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (WebViewClient client : mClients) {
            client.onPageStarted(view, url, favicon);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onPageStarted(mWebView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewClient client : mClients) {
            client.onPageFinished(view, url);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onPageFinished(mWebView, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        for (WebViewClient client : mClients) {
            client.onPageCommitVisible(view, url);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onPageCommitVisible(mWebView, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (WebViewClient client : mClients) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onReceivedError(mWebView, errorCode, description, failingUrl, true);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        for (WebViewClient client : mClients) {
            client.onReceivedError(view, request, error);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onReceivedError(mWebView, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString(), request.isForMainFrame());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mClients.isEmpty()) {
            super.onReceivedSslError(view, handler, error);
        } else {
            for (WebViewClient client : mClients) {
                client.onReceivedSslError(view, handler, error);
            }
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onReceivedSslError(mWebView, error.getUrl());
        }
    }
}
