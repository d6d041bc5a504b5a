/*
 * Engine-neutral facade over a single web view. It covers navigation, script injection and
 * JavaScript bridges, state save and restore, and client and callback hooks. Client setters and
 * getters use Object, so each engine decides which client classes it accepts; CustomWebViewEngine
 * applies only android.webkit clients and ignores any other object. Callers reach the underlying
 * View through getWebView.
 */
package com.oplus.web.container.engine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.web.container.engine.config.IValueCallbackWrapper;
import com.oplus.web.container.engine.config.IWebViewSettings;
import com.oplus.web.container.engine.config.VisualStateCallback;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;

import java.util.Map;

public interface IWebView {
    void addJavascriptInterface(Object object, String name);

    void addJsApiInterceptor(IJsApiInterceptor interceptor);

    void applyToDefaultConfig();

    boolean canGoBack();

    boolean canGoForward();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void destroy();

    void evaluateJavascript(String script, IValueCallbackWrapper<String> resultCallback);

    Context getContext();

    IJsApiInterceptor getJsApiInterceptor(String url, String method, String scheme);

    String getOriginalUrl();

    int getProgress();

    IWebViewSettings getSettings();

    String getTitle();

    String getUrl();

    Object getWebChromeClient();

    View getWebView();

    Object getWebViewClient();

    void goBack();

    void goForward();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    /**
     * Lifecycle hook. In CustomWebViewEngine both this and destroy end the underlying view, and
     * this one is driven by the owner's ON_DESTROY.
     */
    void onDestroy();

    void onPause();

    void onResume();

    boolean pageDown(boolean bottomOfPage);

    boolean pageUp(boolean topOfPage);

    void postUrl(String url, byte[] postData);

    /**
     * In CustomWebViewEngine the requestId comes back unchanged in VisualStateCallback.onComplete.
     */
    void postVisualStateCallback(long requestId, VisualStateCallback callback);

    void reload();

    void removeJavascriptInterface(String interfaceName);

    void restoreState(Bundle inState);

    void saveState(Bundle outState);

    void setBackgroundColor(int color);

    void setForceDarkAllowed(boolean allow);

    void setWebChromeClient(Object chromeClient);

    void setWebViewCallBack(IWebViewCallback callback);

    void setWebViewClient(Object webViewClient);

    void stopLoading();
}
