// Stand-in for com.baidu.swan.apps.core.SwanAppWebViewManager of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A page's web view holder: its context (re-pointed at
// the activity it is shown in), its web view, its id, and the scheme dispatcher of its page's calls.
package com.baidu.swan.apps.core;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.core.container.NgWebView;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SwanAppWebViewManager implements ISwanAppWebViewManager, CallbackHandler {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final MutableContextWrapper mContext;
    protected NgWebView mNgWebView;
    private final String mWebViewId = String.valueOf(NEXT_ID.incrementAndGet());
    private final UnitedSchemeMainDispatcher mDispatcher = new UnitedSchemeMainDispatcher();
    private final Config mConfig = new Config();
    private BdSailorWebViewClientExt mExternalWebViewClientExt;

    public static class Config {
        public boolean isLiteMode;
    }

    public SwanAppWebViewManager(Context context) {
        mContext = new MutableContextWrapper(context);
        onInitConfig(mConfig);
        createWebView();
    }

    public void onInitConfig(Config config) {
    }

    public void createWebView() {
        mNgWebView = new NgWebView(mContext);
    }

    public boolean shouldCheckWebDomain() {
        return true;
    }

    public boolean shouldCheckWebviewWhiteList() {
        return true;
    }

    public String getWebViewId() {
        return mWebViewId;
    }

    public UnitedSchemeMainDispatcher getDispatcher() {
        return mDispatcher;
    }

    public void attachActivity(Activity activity) {
        mContext.setBaseContext(activity);
    }

    public void setExternalWebViewClientExt(BdSailorWebViewClientExt clientExt) {
        mExternalWebViewClientExt = clientExt;
    }

    public void loadUrl(String url) {
        mNgWebView.loadUrl(url);
    }

    public String getCurrentPageUrl() {
        return mNgWebView.getUrl();
    }

    public void destroy() {
        mNgWebView.destroy();
    }

    @Override
    public ISwanAppWebView getWebView() {
        return mNgWebView;
    }
}
