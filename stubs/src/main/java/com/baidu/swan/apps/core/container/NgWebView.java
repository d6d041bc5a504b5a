// Stand-in for com.baidu.swan.apps.core.container.NgWebView of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the page web view, which here is a plain web view.
package com.baidu.swan.apps.core.container;

import android.content.Context;
import android.view.View;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.webkit.sdk.WebView;

public class NgWebView implements ISwanAppWebView {
    private final WebView mCurrentWebView;
    private boolean mDestroyed;

    public NgWebView(Context context) {
        mCurrentWebView = new WebView(context);
    }

    public WebView getCurrentWebView() {
        return mCurrentWebView;
    }

    @Override
    public int getWebViewScrollY() {
        return mCurrentWebView.getScrollY();
    }

    @Override
    public boolean canGoBack() {
        return mCurrentWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mCurrentWebView.goBack();
    }

    @Override
    public View covertToView() {
        return mCurrentWebView;
    }

    /** A page's own web view, never one made ahead for a later page. */
    @Override
    public boolean isPreloadOrPrefetch() {
        return false;
    }

    public void loadUrl(String url) {
        mCurrentWebView.loadUrl(url);
    }

    public String getUrl() {
        return mCurrentWebView.getUrl();
    }

    public void destroy() {
        mDestroyed = true;
        mCurrentWebView.destroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
