/*
 * Builds a plain android.webkit.WebView for the given context and wraps it in an anonymous
 * IWebView whose methods mostly forward straight to that view. It also registers a lifecycle
 * observer so the view's resume, pause and destroy follow the LifecycleOwner. Settings, view
 * lookup, callback registration and background colour go through WebViewUtils, which is handed the
 * wrapper rather than the raw WebView. The engine keeps no fields; every createWebView call yields
 * a new view, wrapper and observer. Calls that exist only on newer platform levels are guarded by
 * SDK checks.
 */
package com.oplus.web.container.engine.impl;

import app.core.WebViewUtils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.IWebViewEngine;
import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.web.container.engine.config.IEngineCapability;
import com.oplus.web.container.engine.config.IValueCallbackWrapper;
import com.oplus.web.container.engine.config.IWebViewSettings;
import com.oplus.web.container.engine.config.VisualStateCallback;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;

import java.util.Map;

public class CustomWebViewEngine implements IWebViewEngine {

    /**
     * On every event the observer's default handling runs first, and only then is resume, pause or
     * destroy forwarded to the view. If the owner is already past CREATED when the observer is
     * added, androidx replays the missed events in order, so the view may be resumed immediately.
     */
    private void bindToLifecycle(LifecycleOwner lifecycleOwner, final IWebView systemWebView) {
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            // onCreate, onStart and onStop only run the interface defaults, which do nothing, so
            // they have no effect on the view.
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                systemWebView.onResume();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                systemWebView.onPause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                // Reaching ON_DESTROY destroys the underlying WebView through the wrapper's
                // onDestroy, so callers need not destroy it themselves. Using the wrapper
                // afterwards acts on a destroyed view.
                systemWebView.onDestroy();
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
    }

    /**
     * Returns a new wrapper on each call. Every method closes over localWebView, so the wrapper
     * and the WebView stay one-to-one.
     */
    @Nullable
    private IWebView buildWebViewWrapper(final WebView localWebView) {
        return new IWebView() {
            @Override
            public void addJavascriptInterface(Object object, String name) {
                // On the platform, a newly added interface becomes visible to page script only
                // after the next load or reload.
                localWebView.addJavascriptInterface(object, name);
            }

            @Override
            public void applyToDefaultConfig() {
                // WebViewUtils is given the wrapper itself, so it works through these IWebView
                // methods rather than through the raw WebView.
                WebViewUtils.applySettings(this);
            }

            @Override
            public boolean canGoBack() {
                return localWebView.canGoBack();
            }

            @Override
            public boolean canGoForward() {
                return localWebView.canGoForward();
            }

            @Override
            public void clearCache(boolean includeDiskFiles) {
                localWebView.clearCache(includeDiskFiles);
            }

            @Override
            public void clearFormData() {
                localWebView.clearFormData();
            }

            // Both destroy and onDestroy end localWebView; onDestroy is the one the lifecycle
            // observer calls.
            @Override
            public void destroy() {
                localWebView.destroy();
            }

            @Override
            public void evaluateJavascript(String script, IValueCallbackWrapper<String> resultCallback) {
                // The method reference is bound only for a non-null resultCallback; otherwise null
                // is passed on, which the platform accepts.
                ValueCallback<String> valueCallback =
                        resultCallback == null ? null : resultCallback::onReceiveValue;
                localWebView.evaluateJavascript(script, valueCallback);
            }

            @Override
            public void addJsApiInterceptor(IJsApiInterceptor jsApiInterceptor) {
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public IJsApiInterceptor getJsApiInterceptor(String url, String method, String scheme) {
                return null;
            }

            @Override
            public String getOriginalUrl() {
                return localWebView.getOriginalUrl();
            }

            @Override
            public int getProgress() {
                return localWebView.getProgress();
            }

            @Override
            public IWebViewSettings getSettings() {
                return null;
            }

            @Override
            public String getTitle() {
                return localWebView.getTitle();
            }

            @Override
            public String getUrl() {
                return localWebView.getUrl();
            }

            @Override
            public Object getWebChromeClient() {
                // WebView.getWebChromeClient exists only from API 26, so on older devices null is
                // returned even when a client was set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return localWebView.getWebChromeClient();
                }
                return null;
            }

            @Override
            public View getWebView() {
                // The View is looked up through WebViewUtils from the wrapper, not returned as
                // localWebView directly.
                return WebViewUtils.getView(this);
            }

            @Override
            public Object getWebViewClient() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return localWebView.getWebViewClient();
                }
                return null;
            }

            @Override
            public void goBack() {
                localWebView.goBack();
            }

            @Override
            public void goForward() {
                localWebView.goForward();
            }

            @Override
            public void loadUrl(String url) {
                localWebView.loadUrl(url);
            }

            @Override
            public void onDestroy() {
                localWebView.destroy();
            }

            @Override
            public void onPause() {
                localWebView.onPause();
            }

            @Override
            public void onResume() {
                localWebView.onResume();
            }

            // On the platform, true for bottomOfPage jumps to the end instead of one page, and the
            // result says whether the view scrolled.
            @Override
            public boolean pageDown(boolean bottomOfPage) {
                return localWebView.pageDown(bottomOfPage);
            }

            @Override
            public boolean pageUp(boolean topOfPage) {
                return localWebView.pageUp(topOfPage);
            }

            @Override
            public void postUrl(String url, byte[] postData) {
                localWebView.postUrl(url, postData);
            }

            @Override
            public void postVisualStateCallback(long requestId, VisualStateCallback callback) {
                // postVisualStateCallback needs API 23. Below that the request is dropped and
                // callback is never invoked, so callers must not wait on it there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    localWebView.postVisualStateCallback(requestId, new WebView.VisualStateCallback() {
                        @Override
                        public void onComplete(long requestId) {
                            // The platform's requestId is passed to the engine-neutral callback
                            // unchanged.
                            callback.onComplete(requestId);
                        }
                    });
                }
            }

            @Override
            public void reload() {
                localWebView.reload();
            }

            @Override
            public void removeJavascriptInterface(String interfaceName) {
                localWebView.removeJavascriptInterface(interfaceName);
            }

            @Override
            public void restoreState(Bundle inState) {
                // The WebBackForwardList the platform returns is discarded here and in saveState.
                localWebView.restoreState(inState);
            }

            @Override
            public void saveState(Bundle outState) {
                localWebView.saveState(outState);
            }

            @Override
            public void setBackgroundColor(int color) {
                // The colour is handed to WebViewUtils.setOverScroll along with the wrapper;
                // localWebView receives no direct call here.
                WebViewUtils.setOverScroll(this, color);
            }

            @Override
            public void setForceDarkAllowed(boolean allow) {
            }

            @Override
            public void setWebChromeClient(Object chromeClient) {
                // Only WebChromeClient instances, including subclasses, are applied. Any other
                // object, null included, is ignored, so a client cannot be cleared through this
                // method.
                if (chromeClient instanceof WebChromeClient) {
                    localWebView.setWebChromeClient((WebChromeClient) chromeClient);
                }
            }

            @Override
            public void setWebViewCallBack(IWebViewCallback callback) {
                // Registration is delegated to WebViewUtils with the wrapper, so how events reach
                // the callback is decided there.
                WebViewUtils.setWebViewCallback(this, callback);
            }

            @Override
            public void setWebViewClient(Object webViewClient) {
                // Same rule as setWebChromeClient: only WebViewClient instances are applied, and
                // anything else, null included, is ignored.
                if (webViewClient instanceof WebViewClient) {
                    localWebView.setWebViewClient((WebViewClient) webViewClient);
                }
            }

            @Override
            public void stopLoading() {
                localWebView.stopLoading();
            }

            @Override
            public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
                // The headers are passed to the platform unchanged.
                localWebView.loadUrl(url, additionalHttpHeaders);
            }
        };
    }

    @Override
    public IWebView createWebView(Context context, LifecycleOwner lifecycleOwner) {
        // The platform requires a WebView to be created on the main thread. The wrapper is built
        // first because the observer needs it to forward events.
        final IWebView iWebView = buildWebViewWrapper(new WebView(context));
        // Binding happens before the wrapper is returned, so any lifecycle events replayed for an
        // already started owner reach the view inside this call.
        bindToLifecycle(lifecycleOwner, iWebView);
        return iWebView;
    }

    @Override
    public <T extends IEngineCapability> T getCapability(Class<T> type) {
        return null;
    }

    @Override
    public void preInit(Context application) {

    }

    @Override
    public <T extends IEngineCapability> boolean supportsCapability(Class<T> capability) {
        return false;
    }
}
