package com.oplus.web.container.engine.proxy;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.callback.IWebViewCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one WebChromeClient the system engine installs: progress, title and icon go to the clients
 * added through IWebView.setWebChromeClient, in the order they were added, and then to the
 * engine's callback.
 */
public class ProxySystemWebChromeClient extends WebChromeClient {
    private final IWebView mWebView;
    private final CopyOnWriteArrayList<WebChromeClient> mClients = new CopyOnWriteArrayList<>();
    private volatile IWebViewCallback mCallback;

    public ProxySystemWebChromeClient(IWebView webView) {
        mWebView = webView;
    }

    public void addClient(WebChromeClient client) {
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
    public void onProgressChanged(WebView view, int newProgress) {
        for (WebChromeClient client : mClients) {
            client.onProgressChanged(view, newProgress);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onProgressChanged(mWebView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient client : mClients) {
            client.onReceivedTitle(view, title);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onReceivedTitle(mWebView, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        for (WebChromeClient client : mClients) {
            client.onReceivedIcon(view, icon);
        }
        IWebViewCallback callback = mCallback;
        if (callback != null) {
            callback.onReceivedIcon(mWebView, icon);
        }
    }
}
