/*
 * Adapts the platform android.webkit.WebView to the container's IWebView and IWebViewSettings
 * interfaces. createWebView gives each process its own WebView storage: on API 28+ through a data
 * directory suffix, and on older releases through a per-process database path. It then starts the
 * async cache check, wraps the WebView in an anonymous IWebView and ties that wrapper's resume,
 * pause and destroy to a LifecycleOwner. The wrapper installs its own proxy clients on the
 * WebView, so clients that callers set are added to those proxies rather than replacing them.
 * Loads are gated by SafeHelper host checks, and a rejected URL shows a toast and finishes the
 * hosting Activity.
 */
package com.oplus.web.container.engine.impl;

import app.core.WebViewUtils;
import app.core.WebViewSettingsDefaults;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.IWebViewEngine;
import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.web.container.engine.config.IEngineCapability;
import com.oplus.web.container.engine.config.IValueCallbackWrapper;
import com.oplus.web.container.engine.config.IWebViewSettings;
import com.oplus.web.container.engine.config.VisualStateCallback;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.engine.proxy.ProxySystemWebChromeClient;
import com.oplus.web.container.engine.proxy.ProxySystemWebViewClient;
import com.oplus.web.container.engine.utils.WebViewCacheManager;
import com.oplus.web.container.safe.SafeHelper;
import com.oplus.webcontainer.basic.utils.log.Logger;
import com.oplus.webcontainer.lib_biz_webview_engine.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates one wrapped platform WebView per createWebView call; the engine object keeps no
 * per-WebView state except the host-check flag.
 */
public class SystemWebViewEngine implements IWebViewEngine {
    /**
     * Handed to every ProxySystemWebViewClient this engine builds, so it applies to all wrappers
     * created afterwards; the no-argument constructor leaves it false.
     */
    private boolean ignoreCheckHost = false;

    public SystemWebViewEngine(boolean ignoreCheckHost) {
        this.ignoreCheckHost = ignoreCheckHost;
    }

    public SystemWebViewEngine() {
        ignoreCheckHost = false;
    }

    /**
     * Does no warm-up; all per-process setup happens lazily inside createWebView.
     */
    @Override
    public void preInit(Context context) {

    }

    /**
     * Maps the container's zoom enum to the platform one; CLOSE and any value not listed fall
     * through to CLOSE. A null argument throws NullPointerException from the enum switch.
     */
    private WebSettings.ZoomDensity adapterZoomDensity(IWebViewSettings.ZoomDensity zoom) {
        switch (zoom) {
            case FAR:
                return WebSettings.ZoomDensity.FAR;
            case MEDIUM:
                return WebSettings.ZoomDensity.MEDIUM;
            case CLOSE:
            default:
                return WebSettings.ZoomDensity.CLOSE;
        }
    }

    /**
     * Same mapping scheme for layout algorithms, with NORMAL as the fallback for anything
     * unlisted; null throws NullPointerException from the switch.
     */
    private WebSettings.LayoutAlgorithm adapterLayoutAlgorithm(IWebViewSettings.LayoutAlgorithm algorithm) {
        switch (algorithm) {
            case SINGLE_COLUMN:
                return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            case TEXT_AUTOSIZING:
                return WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
            case NORMAL:
            default:
                return WebSettings.LayoutAlgorithm.NORMAL;
        }
    }

    @Override
    public IWebView createWebView(Context context, LifecycleOwner lifecycleOwner) {
        // WebView.setDataDirectorySuffix only exists from API 28 and must run before WebView is
        // first initialised in the process. The platform rejects later calls, and the catch
        // absorbs that on the second and following createWebView calls in the same process.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if(!TextUtils.isEmpty(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception ignored) {
                }
            }
        }
        // Cache cleanup is started before the WebView is constructed and runs asynchronously, so
        // it does not hold up creation.
        WebViewCacheManager.checkAndCleanCacheAsync(context);
        WebView webView = new WebView(context);
        // Below API 28 there is no suffix API, so only the database path is separated per process,
        // after the WebView exists.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setupProcessIsolatedDirectories(context, webView);
        }
        IWebView systemWebViewWrapper = buildWebViewWrapper(webView, context);
        // The lifecycle observer keeps a reference to the wrapper, so the wrapper is destroyed
        // when the owner reaches ON_DESTROY without any extra call from the caller.
        bindToLifecycle(lifecycleOwner, systemWebViewWrapper);
        return systemWebViewWrapper;
    }

    /**
     * No optional capabilities are offered, which matches getCapability always returning null.
     */
    @Override
    public <T extends IEngineCapability> boolean supportsCapability(Class<T> capabilityClass) {
        return false;
    }

    @Nullable
    @Override
    public <T extends IEngineCapability> T getCapability(Class<T> capabilityClass) {
        return null;
    }

    /**
     * Only resume, pause and destroy are forwarded; create, start and stop are no-ops. ON_DESTROY
     * calls the wrapper's onDestroy, which empties both proxies before destroying the WebView.
     */
    private void bindToLifecycle(LifecycleOwner provider, IWebView systemWebView) {

        Lifecycle lifecycle = provider.getLifecycle();
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {

            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {

            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {

            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (systemWebView != null) {
                    systemWebView.onResume();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (systemWebView != null) {
                    systemWebView.onPause();
                }
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                if (systemWebView != null) {
                    systemWebView.onDestroy();
                }
            }

        });
    }

    /**
     * Builds a thin settings facade whose setters write straight to webView.getSettings(), so
     * nothing is buffered. The process name is looked up once for each facade and reused by the
     * database path setters.
     */
    private IWebViewSettings buildWebSettings(WebView webView, IWebView wrap) {
        final String processName = getProcessName(webView.getContext());
        return new IWebViewSettings() {

            @Override
            public void removeAllViews() {
                webView.removeAllViews();
            }

            @Override
            public void applyTo() {
                // Hands this facade to WebViewSettingsDefaults, so the defaults pass through the
                // same setters as caller code, including the process-specific database path logic.
                WebViewSettingsDefaults.applyTo(this);
            }

            @Override
            public void setSupportMultipleWindows(boolean support) {
                webView.getSettings().setSupportMultipleWindows(support);
            }

            @Override
            public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
                webView.getSettings().setLayoutAlgorithm(adapterLayoutAlgorithm(layoutAlgorithm));
            }

            @Override
            public void setDatabasePath(String databasePath) {
                // When both values are present, the path gets the process name as a subfolder,
                // which is created first. Example: "/base" with process "p:web" becomes
                // "/base/p:web". If either value is empty, the caller's path is passed through
                // unchanged.
                if(!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(databasePath)) {
                    String subDir = databasePath + File.separator + processName;
                    File dir = new File(subDir);
                    dir.mkdirs();
                    webView.getSettings().setDatabasePath(subDir);
                } else {
                    webView.getSettings().setDatabasePath(databasePath);
                }
            }

            @Override
            public void setDatabaseEnabled(boolean flag) {
                webView.getSettings().setDatabaseEnabled(flag);
                // Below API 28, enabling the database also forces the path to
                // dataDir/databases/<process>. Calling setDatabaseEnabled(true) after
                // setDatabasePath therefore replaces a custom path on those releases, so the order
                // of calls matters.
                if(flag && Build.VERSION.SDK_INT < Build.VERSION_CODES.P && !TextUtils.isEmpty(processName)) {
                    String dbPath = webView.getContext().getApplicationInfo().dataDir + "/databases/" + processName;
                    File dir = new File(dbPath);
                    dir.mkdirs();
                    webView.getSettings().setDatabasePath(dbPath);
                }
            }

            @Override
            public void setDefaultZoom(ZoomDensity zoom) {
                webView.getSettings().setDefaultZoom(adapterZoomDensity(zoom));
            }

            @Override
            public void clearHistory() {
                webView.clearHistory();
            }

            @Override
            public void setDomStorageEnabled(boolean flag) {
                webView.getSettings().setDomStorageEnabled(flag);
            }

            @Override
            public void setBuiltInZoomControls(boolean enabled) {
                webView.getSettings().setBuiltInZoomControls(enabled);
            }

            // The app-cache path setter has an empty body and changes no WebView state.
            @Override
            public void setAppCachePath(String appCachePath) {
            }

            // Has an empty body, so the enable flag is dropped.
            @Override
            public void setAppCacheEnabled(boolean flag) {
            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(flag);
            }

            @Override
            public void setJavaScriptEnabled(boolean flag) {
                webView.getSettings().setJavaScriptEnabled(flag);
            }

            @Override
            public void setCacheMode(int mode) {
                webView.getSettings().setCacheMode(mode);
            }

            @Override
            public void setMinimumFontSize(int size) {
                webView.getSettings().setMinimumFontSize(size);
            }

            @Override
            public void setDefaultFontSize(int size) {
                webView.getSettings().setDefaultFontSize(size);
            }

            @Override
            public void setLoadsImagesAutomatically(boolean flag) {
                webView.getSettings().setLoadsImagesAutomatically(flag);
            }

            @Override
            public void setUseWideViewPort(boolean use) {
                webView.getSettings().setUseWideViewPort(true);
            }

            @Override
            public void setSaveFormData(boolean save) {
                webView.getSettings().setSaveFormData(save);
            }

            @Override
            public void setLoadWithOverviewMode(boolean overview) {
                webView.getSettings().setLoadWithOverviewMode(overview);
            }

            @Override
            public void setAllowFileAccess(boolean allow) {
                webView.getSettings().setAllowFileAccess(allow);
            }

            @Override
            public void setAllowFileAccessFromFileURLs(boolean allow) {
                webView.getSettings().setAllowFileAccessFromFileURLs(allow);
            }

            @Override
            public void setAllowUniversalAccessFromFileURLs(boolean allow) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(allow);
            }

            @Override
            public void setBlockNetworkImage(boolean block) {
                webView.getSettings().setBlockNetworkImage(block);
            }

            @Override
            public void setBlockNetworkLoads(boolean block) {
                webView.getSettings().setBlockNetworkLoads(block);
            }

            @Override
            public void setAllowContentAccess(boolean allow) {
                webView.getSettings().setAllowContentAccess(allow);
            }

            @Override
            public void setDisplayZoomControls(boolean enabled) {
                webView.getSettings().setDisplayZoomControls(enabled);
            }

            @Override
            public void setSupportZoom(boolean support) {
                webView.getSettings().setSupportZoom(support);
            }

            @Override
            public void setMixedContentMode(int mode) {
                webView.getSettings().setMixedContentMode(mode);
            }

            @Override
            public void setUserAgentString(String ua) {
                webView.getSettings().setUserAgentString(ua);
            }

            @Override
            public String getUserAgentString() {
                return webView.getSettings().getUserAgentString();
            }

            // setForceDarkAllowed exists on View only from API 29; on older releases this call has
            // no effect.
            @Override
            public void setForceDarkAllowed(final boolean allow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    webView.setForceDarkAllowed(allow);
                }
            }

            // The value is a percentage of normal text size, with 100 meaning no scaling.
            @Override
            public void setTextZoom(final int textZoom) {
                webView.getSettings().setTextZoom(textZoom);
            }
        };
    }

    @Nullable
    private IWebView buildWebViewWrapper(WebView webView, Context context) {

        return new IWebView() {

            // Keys are "product-method" or "frame-product-method" strings produced by getKey. The
            // concurrent map allows lookups from threads other than the one that registers.
            private final ConcurrentHashMap<String, IJsApiInterceptor> mJsApiInterceptorMap = new ConcurrentHashMap<>();

            // Both proxies get this wrapper and are created once for each wrapper; the engine's
            // host-check flag is read at this moment.
            private final ProxySystemWebViewClient proxySystemWebViewClient = new ProxySystemWebViewClient(this, ignoreCheckHost);
            private final ProxySystemWebChromeClient proxySystemWebChromeClient = new ProxySystemWebChromeClient(this);

            {
                // Instance initialisers run after the field initialisers above, so the proxies
                // exist before being installed as the WebView's real clients. Later
                // setWebViewClient and setWebChromeClient calls only add to them.
                webView.setWebViewClient(proxySystemWebViewClient);
                webView.setWebChromeClient(proxySystemWebChromeClient);
            }

            // Example: ("", "p", "m") gives "p-m" and ("f", "p", "m") gives "f-p-m". A null frame
            // key also gives "p-m", because TextUtils.isEmpty treats null as empty.
            private String getKey(String frameKey, String product, String method) {
                if(TextUtils.isEmpty(frameKey)) {
                    return String.format("%s-%s", product, method);
                }
                return String.format("%s-%s-%s", frameKey, product, method);
            }

            @Override
            public void addJavascriptInterface(Object object, String name) {
                if (webView != null) {
                    webView.addJavascriptInterface(object, name);
                }
            }

            @Override
            public void addJsApiInterceptor(IJsApiInterceptor interceptor) {
                // Registers under the frame-independent key, so an interceptor matches every
                // frame. A second interceptor with the same product and method replaces the first.
                String key = getKey("", interceptor.getJsApiProduct(), interceptor.getJsApiMethod());
                mJsApiInterceptorMap.put(key, interceptor);
            }

            @Override
            public void applyToDefaultConfig() {
                // Delegates to WebViewUtils, passing the wrapper, so default configuration goes
                // through the IWebView interface rather than the raw WebView.
                WebViewUtils.applySettings(this);
            }

            @Override
            public void loadUrl(String url) {
                if (webView == null) {
                    return;
                }
                // This form accepts a URL that passes either the white-domain check or the host
                // check. The header and POST variants below accept only URLs that pass
                // verifyWhiteHost.
                if (SafeHelper.isWhiteDomainUrl(url) || SafeHelper.verifyWhiteHost(url)) {
                    webView.loadUrl(url);
                } else {
                    // Uses the context given to createWebView; if that is not an Activity, finish
                    // does nothing and only the toast appears.
                    Toast.makeText(context, R.string.web_container_sdk_engine_link_warn_v2, Toast.LENGTH_LONG).show();
                    finish(context);
                }
            }

            @Override
            public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
                // Unlike the single-argument form, the host check runs before the null test, so a
                // rejected URL still shows the toast and finishes the Activity.
                if (SafeHelper.verifyWhiteHost(url)) {
                    if (webView != null) {
                        webView.loadUrl(url, additionalHttpHeaders);
                    }
                } else {
                    Toast.makeText(context, R.string.web_container_sdk_engine_link_warn_v2, Toast.LENGTH_LONG).show();
                    finish(context);
                }
            }

            @Override
            public void postUrl(String url, byte[] postData) {
                if (SafeHelper.verifyWhiteHost(url)) {
                    if (webView != null) {
                        webView.postUrl(url, postData);
                    }
                } else {
                    Toast.makeText(context, R.string.web_container_sdk_engine_link_warn_v2, Toast.LENGTH_LONG).show();
                    finish(context);
                }
            }

            @Override
            public void reload() {
                if (webView != null) {
                    webView.reload();
                }
            }

            @Override
            public void stopLoading() {
                if (webView != null) {
                    webView.stopLoading();
                }
            }

            @Override
            public void goForward() {
                if (webView != null) {
                    webView.goForward();
                }
            }

            @Override
            public void goBack() {
                if (webView != null) {
                    webView.goBack();
                }
            }

            @Override
            public boolean canGoBack() {
                if (webView != null) {
                    return webView.canGoBack();
                }
                return false;
            }

            @Override
            public boolean canGoForward() {
                if (webView != null) {
                    return webView.canGoForward();
                }
                return false;
            }

            @Override
            public int getProgress() {
                if (webView != null) {
                    return webView.getProgress();
                }
                return 0;
            }

            @Override
            public String getUrl() {
                if (webView != null) {
                    return webView.getUrl();
                }
                return "";
            }

            @Override
            public String getOriginalUrl() {
                if (webView != null) {
                    return webView.getOriginalUrl();
                }
                return "";
            }

            @Override
            public String getTitle() {
                if (webView != null) {
                    return webView.getTitle();
                }
                return "";
            }

            // Destroys only the WebView and leaves the proxies' registered clients in place;
            // lifecycle teardown goes through onDestroy below.
            @Override
            public void destroy() {
                if (webView != null) {
                    webView.destroy();
                }
            }

            @Override
            public void onResume() {
                if (webView != null) {
                    webView.onResume();
                }
            }

            @Override
            public void onPause() {
                if (webView != null) {
                    webView.onPause();
                }
            }

            @Override
            public void onDestroy() {
                // Calls removeAllClient on both proxies before destroying the WebView, which is
                // what separates this from destroy().
                proxySystemWebViewClient.removeAllClient();
                proxySystemWebChromeClient.removeAllClient();
                if (webView != null) {
                    webView.destroy();
                }
            }

            @Override
            public void setForceDarkAllowed(boolean allow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (webView != null) {
                        webView.setForceDarkAllowed(allow);
                    }
                }
            }

            @Override
            public void saveState(Bundle outState) {
                if (webView != null) {
                    webView.saveState(outState);
                }
            }

            @Override
            public void restoreState(Bundle inState) {
                if (webView != null) {
                    webView.restoreState(inState);
                }
            }

            @Override
            public void clearCache(boolean includeDiskFiles) {
                if (webView != null) {
                    webView.clearCache(includeDiskFiles);
                }
            }

            @Override
            public void clearFormData() {
                if (webView != null) {
                    webView.clearFormData();
                }
            }

            @Override
            public void setBackgroundColor(int color) {
                if (webView != null) {
                    webView.setBackgroundColor(color);
                }
            }

            @Override
            public void setWebViewClient(Object webViewClient) {
                // Objects that are not platform WebViewClient instances are ignored without error.
                // Accepted ones are added to the proxy, which stays the WebView's actual client.
                if (webViewClient instanceof WebViewClient) {
                    proxySystemWebViewClient.addClient((WebViewClient) webViewClient);
                }
            }

            @Override
            public void setWebChromeClient(Object webChromeClient) {
                if (webChromeClient instanceof WebChromeClient) {
                    proxySystemWebChromeClient.addClient((WebChromeClient) webChromeClient);
                }
            }

            @Override
            public void setWebViewCallBack(IWebViewCallback webViewCallBack) {
                // The same callback is given to both proxies, so page events and chrome events
                // report to one place.
                proxySystemWebViewClient.updateSystemWebViewCallback(webViewCallBack);
                proxySystemWebChromeClient.updateSystemWebViewCallback(webViewCallBack);
            }

            @Override
            public View getWebView() {
                return webView;
            }

            @Override
            public void evaluateJavascript(String script, IValueCallbackWrapper<String> resultCallback) {

                // Adapts the container callback to the platform ValueCallback. With a null
                // resultCallback, null is passed on and the script result is discarded.
                ValueCallback<String> proxyCallback = null;
                if(resultCallback!=null) {
                    proxyCallback = value -> {
                        resultCallback.onReceiveValue(value);
                    };
                }
                if (webView != null) {
                    webView.evaluateJavascript(script, proxyCallback);
                }
            }

            @Override
            public void removeJavascriptInterface(String name) {
                if (webView != null) {
                    webView.removeJavascriptInterface(name);
                }
            }

            @Override
            public Context getContext() {
                if (webView != null) {
                    return webView.getContext();
                }
                return null;
            }

            @Override
            public IJsApiInterceptor getJsApiInterceptor(String frameKey, String product, String method) {
                // Tries the frame-specific key first, then falls back to the frame-independent key
                // when frameKey is non-null. Example: ("f", "p", "m") looks up "f-p-m", then
                // "p-m". Since addJsApiInterceptor only stores frame-independent keys, matches
                // come from the "p-m" form.
                String key = getKey(frameKey, product, method);
                IJsApiInterceptor interceptor = mJsApiInterceptorMap.get(key);
                if(interceptor == null && frameKey != null) {
                    key = getKey(null, product, method);
                    interceptor = mJsApiInterceptorMap.get(key);
                }
                return interceptor;
            }

            @Override
            public IWebViewSettings getSettings() {
                // Returns a new facade on every call, which also repeats the process-name lookup;
                // keep the instance if settings are applied in bulk.
                return buildWebSettings(webView, this);
            }

            @Override
            public Object getWebViewClient() {
                // WebView.getWebViewClient only exists from API 26, so earlier releases get null.
                // When a value comes back it is the client installed on the WebView, which is the
                // proxy, not the clients added through setWebViewClient.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (webView != null) {
                        try {
                            return webView.getWebViewClient();
                        } catch (Throwable t) {
                            Logger.e("getWebViewClient error:" + t.getMessage());
                            return null;
                        }
                    }
                }
                return null;
            }

            @Override
            public Object getWebChromeClient() {
                // Same API 26 guard as getWebViewClient; the result is the installed proxy chrome
                // client.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if(webView != null) {
                        try {
                            return webView.getWebChromeClient();
                        } catch (Throwable t) {
                            Logger.e("getWebChromeClient error:" + t.getMessage());
                            return null;
                        }
                    }
                }
                return null;
            }

            @Override
            public boolean pageUp(boolean top) {
                if (webView != null) {
                    return webView.pageUp(top);
                }
                return false;
            }

            @Override
            public boolean pageDown(boolean bottom) {
                if (webView != null) {
                    return webView.pageDown(bottom);
                }
                return false;
            }

            @Override
            public void postVisualStateCallback(long requestId, VisualStateCallback callback) {
                // postVisualStateCallback exists from API 23; on older releases the callback is
                // never invoked.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(webView != null) {
                        webView.postVisualStateCallback(requestId, new WebView.VisualStateCallback() {
                            @Override
                            public void onComplete(long requestId) {
                                callback.onComplete(requestId);
                            }
                        });
                    }
                }
            }

        };
    }

    /**
     * Only finishes when the context is itself an Activity; a context that merely wraps one is not
     * unwrapped.
     */
    private void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Resolves the current process name. On API 28+ it uses Application.getProcessName; otherwise
     * it scans running app processes for this pid and returns "" when none matches or the
     * ActivityManager is unavailable. Callers treat "" as "skip per-process paths".
     */
    private String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return "";
    }

    /**
     * Pre-API 28 isolation: points the database at dataDir/databases/<process>, for example
     * "/d/databases/p:web", and creates the folder first. With an empty process name nothing
     * changes.
     */
    private void setupProcessIsolatedDirectories(Context context, WebView webView) {
        String processName = getProcessName(context);
        if(TextUtils.isEmpty(processName)) {
            return;
        }
        // Any failure while building the path or applying it is logged and swallowed, so WebView
        // creation carries on with the default path.
        try {
            //Database
            if(context.getApplicationInfo().dataDir != null) {
                String dbPath = context.getApplicationInfo().dataDir + "/databases/" + processName;
                File dir = new File(dbPath);
                dir.mkdirs();
                webView.getSettings().setDatabasePath(dbPath);
            }
        } catch (Throwable t) {
            Logger.e("setDatabasePath" + t.getMessage());
        }
    }
}
