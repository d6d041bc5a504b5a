/*
 * Wraps a QaWebView for a hybrid page: it configures the WebView and serves local resource
 * requests. It routes console messages tagged toNative, toV8 or time-log to component handling, to
 * the V8 side through the host, or to load tracking. Native-to-JS messages and logs are queued
 * until the page reports webviewjsReady, then flushed. An AbsoluteLayout owned by the container
 * lays native components over the WebView and follows its scroll. pushState waits for
 * template.html to finish loading before running its scripts, and destroy releases views, the
 * pooled WebView, components and the JS bridge, taking effect once.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.nearme.instant.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.BaseJsSdkBridge;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.view.LoadingCarrouseLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView的容器，持有NativeView，提供一些对WebView操作的方法
 */
@SuppressWarnings("deprecation")
public class WebViewContainer {

    public static final String TAG = "WebViewContainer";

    /**
     * The native container layout
     */
    public AbsoluteLayout layout;
    public QaWebView webView;
    /**
     * Created in setupWebView with the WebView, host and overlay layout; it receives component
     * messages from the page.
     */
    public NativeComponentManager componentManager;
    public LoadingCarrouseLayout loadingLayout;
    // the js-> native message prefix
    public static String TO_NATIVE_PREFIX = "toNative:";
    // the js-> v8 message prefix
    public static String TO_V8_PREFIX = "toV8:";
    public static String TIME_LOG_PREFIX = "time-log:";
    /**
     * Set to true once the page posts a webviewjsReady message; until then postMessage and postLog
     * queue their data.
     */
    public boolean pageReady = false;
    /**
     * Raw payloads held back until the page is ready; flushPending replays them through
     * postMessage and then empties the list.
     */
    public List<String> pendingMessages = new CopyOnWriteArrayList<String>();
    /**
     * Each entry is a {type, data} pair, and the list is capped at MAX_PENDING_LOGS entries.
     */
    public List<String[]> pendingLogs = new CopyOnWriteArrayList<String[]>();
    public String packageName;
    public static final int MAX_PENDING_LOGS = 1000;
    public PageRenderedListener pageRenderedListener;
    public HybridHost host;
    /**
     * Static, so every container shares it, and any container's destroy clears it for all of them.
     */
    public static Map<Integer, SurfaceTexture> surfaceTextures = new HashMap();
    public boolean destroyed = false;
    /**
     * Set when template.html finishes loading; it decides whether pushState runs its scripts now
     * or stores them.
     */
    public boolean templateLoaded = false;
    /**
     * Scripts from the latest pushState made before the template loaded; onPageFinished runs them
     * and then sets both back to null.
     */
    public String pendingPushStateScript = null;
    public String pendingPackJs = null;
    public BaseJsSdkBridge jsBridge = null;
    /**
     * Set when the page sends a pageRendered message and read through isPageRendered.
     */
    public boolean pageRendered = false;

    /**
     * The loading layout is attached to the WebView before setupWebView creates the overlay layout
     * and clients, so both exist before any page loads.
     */
    public WebViewContainer(HybridHost host, QaWebView webView) {
        this.webView = webView;
        this.host = host;

        initLoadingLayout(this.webView);

        setupWebView();
    }

    public QaWebView getWebView() {
        return webView;
    }

    /**
     * Returns the last measured width. This is 0 before the WebView has been measured as well as
     * when there is no WebView.
     */
    public int getWidth() {
        if (webView != null) {
            return webView.getMeasuredWidth();
        } else {
            Log.e(TAG, "getWidth fail : no webview");
        }
        return 0;
    }

    /**
     * Serves URLs that WebResourceDelegate treats as local from the current package. It returns
     * null, so the WebView fetches normally, for any other URL or when no package was set through
     * setPackageName or the WebView is gone.
     */
    public final WebResourceResponse interceptRequestByUrl(String url) {

        if (TextUtils.isEmpty(packageName) || webView == null) {
            Log.e(TAG, "getWebResourceResponseByUrl mPackage = " + packageName + ", mWebView = " + webView);
            return null;
        }

        if (WebResourceDelegate.isLocalUrl(url)) {
            return WebResourceDelegate.openWebResponse(url, packageName, host.getApplicationContext());
        }
        Log.d(TAG, url + ", interceptUrl = false");

        return null;
    }

    /**
     * Called once from the constructor. It builds the overlay layout and component manager,
     * applies WebSettings, and installs the WebView client, Chrome client and scroll listener.
     * Last, it registers the JS bridge under the name JSSdkBridge.
     */
    public void setupWebView() {
        layout = new AbsoluteLayout(host.getActivity());
        componentManager = new NativeComponentManager(webView, host, layout);

        EventBus.getInstance().setPageUrl(host.getApplicationContext().getPackage());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        //Enable DOM storage
        webView.getSettings().setDomStorageEnabled(true);

        // Lets media start playing without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.setLongClickable(false);

        //set viewport
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //cancel user changing font size
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                EventBus.getInstance().reportFirstSubResource();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                EventBus.getInstance().reportMainPageFinish();

                // Only the template page triggers the deferred pushState scripts; other page loads
                // only report completion. The push-state script runs before the pack script, so
                // the URL changes first.
                if (!TextUtils.isEmpty(url) && url.contains("template.html")) {
                    if (pendingPackJs != null) {
                        Log.i(TAG, hashCode() + " onPageFinished evaluate pack js");

                        getWebView().evaluateJavascript(pendingPushStateScript, null);
                        getWebView().evaluateJavascript(pendingPackJs, null);
                    }

                    // Set and cleared even when nothing was pending, so every later pushState call
                    // evaluates its scripts at once.
                    templateLoaded = true;

                    pendingPushStateScript = null;
                    pendingPackJs = null;
                }
            }

            // Returning true tells the framework that the app has dealt with the lost renderer, so
            // the app process is not killed. A null view is only logged, and below API 26
            // returning false hands the event back to the framework.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (view == null) {
                    Log.e(TAG, "onRenderProcessGone view is null");
                    return true;
                }

                //低版本回退到框架处理
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Log.e(TAG, "onRenderProcessGone low api");
                    return false;
                }
                // The failed WebView is detached from its parent and destroyed so it is not drawn
                // or used again.
                ViewParent parent = view.getParent();

                //移除出错的webview
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                //释放资源
                view.destroy();
                Log.e(TAG, "onRenderProcessGone detail did crash is " + detail.didCrash());
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // String-URL callback: tries local interception first and otherwise falls back to
                // the default behaviour.
                WebResourceResponse result = interceptRequestByUrl(url);
                if (null != result) {
                    return result;
                }
                Log.e(TAG, "shouldInterceptRequest : no Intercept.. " + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri requstUrl;
                // A request without a URL is not intercepted. Otherwise the first web-resource
                // load is reported and the URL string takes the same path as the string-URL
                // overload.
                if (null != request && null != (requstUrl = request.getUrl())) {
                    Log.d(TAG, "shouldInterceptRequest using WebResourceRequest = " + requstUrl);
                    EventBus.getInstance().reportFirstLoadWebRes();
                    WebResourceResponse result = interceptRequestByUrl(requstUrl.toString());
                    if (null != result) {
                        return result;
                    }
                    Log.e(TAG, "shouldInterceptRequest by WebResourceRequest : no Intercept.. " + requstUrl);
                    return super.shouldInterceptRequest(view, requstUrl.toString());
                }
                return null;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            public View customView;

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: it clears the fullscreen, no-limits and keep-screen-on
                // flags, tells the host, and then puts the native view back into the parent that
                // held the fullscreen view.
                WindowManager.LayoutParams attrs = host.getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                host.getActivity().getWindow().setAttributes(attrs);
                host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                //退出全屏，发布退出事件
                host.onExitFullScreen();
                // customView is null when no custom view was shown, so the swap is skipped and
                // only the window flags are restored.
                if (customView != null) {
                    final ViewGroup parent = (ViewGroup) customView.getParent();
                    if (parent != null) {
                        parent.removeView(customView);
                        parent.addView(host.getNativeInterface().getNativeView());
                    }
                    customView = null;
                }
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //进入全屏，隐藏顶部信息栏
                host.getActivity().getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Keeps the display on while fullscreen content is showing.
                host.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                View nativeView = host.getNativeInterface().getNativeView();
                // Swaps the native view for the fullscreen view inside the same parent; customView
                // records it so onHideCustomView can reverse the swap.
                if (nativeView != null) {
                    final ViewGroup parent = (ViewGroup) nativeView.getParent();
                    parent.addView(view);
                    parent.removeView(nativeView);
                }
                customView = view;
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {

                // Console output doubles as the JS-to-native channel: the prefix picks the handler
                // and the rest of the text is the payload. Every path returns true, marking the
                // message as handled.
                String message = cm.message();

                if (message.startsWith(TO_NATIVE_PREFIX)) {

                    // The payload after the prefix must be a JSON object with a type field. For
                    // example, toNative:{"type":"pageRendered"} sets pageRendered, notifies the
                    // listener and hides the loading layout.
                    String dataStr = message.substring(TO_NATIVE_PREFIX.length(), message.length());
                    try {
                        JSONObject data = new JSONObject(dataStr);
                        String type = data.optString("type");
                        if (TextUtils.equals(type, "webviewjsReady")) {
                            EventBus.getInstance().reportJsReady();
                            // pageReady must be set before flushPending runs; otherwise
                            // flushPending returns without sending anything and postMessage would
                            // queue the messages again.
                            pageReady = true;
                            flushPending(); // flush pending message if existed
                            return true;
                        } else if (TextUtils.equals(type, "component")) {
                            // Component messages go to the manager as the whole parsed object,
                            // type field included.
                            componentManager.handleComponentMessage(data);
                        } else if (TextUtils.equals(type, "pageRendered")) {
                            pageRendered = true;
                            // 任务页面渲染完成的监听
                            if (pageRenderedListener != null) {
                                pageRenderedListener.onPageRendered(WebViewContainer.this);
                            }
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "onConsoleMessage JSONException e = " + e);
                    }
                }

                // A toV8 message passes the text after the prefix to the host unchanged; an empty
                // payload is logged and dropped.
                if (message.startsWith(TO_V8_PREFIX)) {
                    String dataStr = message.substring(TO_V8_PREFIX.length(), message.length());
                    // dispatch to v8
                    if (TextUtils.isEmpty(dataStr)) {
                        Log.e(TAG, "onConsoleMessage dataStr is empty , RETURN.");
                        return true;
                    }
                    host.sendToV8(dataStr);
                }

                if (message.startsWith(TIME_LOG_PREFIX)) {
                    String dataStr = message.substring(TIME_LOG_PREFIX.length(), message.length());
                    // Only the exact payload mounted is acted on: it reports the first screen,
                    // logs the mount and notifies the page tracker.
                    if ("mounted".equals(dataStr)) {
                        EventBus.getInstance().reportFirstScreen();
                        TraceLogger.logMounted();
                        host.getPageTracker().onMounted();
                    }
                }
                return true;
            }

        });

        // Keeps the native overlay lined up with the page content by scrolling the layout to the
        // WebView's offsets. After destroy the layout is null and the callback does nothing.
        webView.setOnScrollChangedListener(new QaWebView.b() {
            @Override
            public void a(int left, int top) {
                if (getLayout() != null)
                    getLayout().scrollTo(left, top);
            }
        });

        // check and initialize js bridge
        SystemOperationProvider provider =
                (SystemOperationProvider) ProviderManager.getDefault().getProvider("sysop");
        // The bridge from the sysop provider is preferred; DefaultJsBridge is used when no
        // provider is registered or the provider returns null.
        if (provider != null) {
            jsBridge = provider.getJsBridge(host);
        }

        if (jsBridge == null) {//如果框架桥没注册，使用默认的
            Log.w(TAG, "provider.getJsBridge is null");
            jsBridge = new DefaultJsBridge(host);
        }
        webView.addJavascriptInterface(jsBridge, "JSSdkBridge");
    }

    public boolean isPageRendered() {
        return pageRendered;
    }

    public final void showWhiteScreenTip() {
        ToastUtil.showQuickToast(webView.getContext(), R.string.tip_white_screen);
    }

    /**
     * Resumes the WebView before loading. When the host is in debug mode the URL gets a ?debug
     * suffix, so index.html becomes index.html?debug.
     */
    public void loadUrl(final String url) {
        resume();

        TimeLogUtil.webViewLog("loadUrl start");

        if (webView != null) {
            // When webView.b() returns false on API levels below 23, a white-screen tip toast is
            // shown on the UI thread; loading goes on regardless.
            if (!webView.b() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                host.getActivity().runOnUiThread(() -> showWhiteScreenTip());
            }

            if (host.isDebug()) {
                webView.loadUrl(url + "?debug");
            } else {
                webView.loadUrl(url);
            }
            EventBus.getInstance().reportLoadUrl();
        }
    }

    public AbsoluteLayout getLayout() {
        return layout;
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        } else {
            Log.d(TAG, "pauseWebview fail : no webview");
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        } else {
            Log.d(TAG, "resumeWebview fail : no webview");
        }
    }

    /**
     * Relies on the loading layout created in the constructor; the pageRendered console message
     * hides it again.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public interface PageRenderedListener {
        void onPageRendered(WebViewContainer container);
    }

    // command from native to js
    public void postMessage(String dataStr) {

        // dataStr is inserted as a JavaScript expression and then stringified, so it must be valid
        // literal source. For example, {"id":1} reaches window.__callback as the string {"id":1}.
        // Without a WebView, or before the page is ready, the payload is queued instead.
        if (webView != null && pageReady) {
            // this command will trigger the
            // window.__callback(JSONString)
            String script =
                    "javascript:window.__callback(JSON.stringify(" + dataStr + "))";

            webView.evaluateJavascript(script, null);
        } else {
            Log.e(TAG,
                    "trying to postMessage but the webview is null or page is not ready. mPageReady = "
                            + pageReady);
            pendingMessages.add(dataStr);
        }
    }

    /**
     * type names the console method and both values are JSON-quoted, so type warn with data hi
     * gives console["warn"]("hi"). Empty values are dropped only on the ready path; queued pairs
     * meet that check when they are flushed.
     */
    public void postLog(String type, String data) {
        if (webView != null && pageReady) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) {
                Log.e(TAG, "postLog fail level or log is empty.");
                return;
            }
            String script = "javascript:console[" + JSONObject.quote(type) + "]("
                    + JSONObject.quote(data) + ")";

            webView.evaluateJavascript(script, null);
        } else {
            String[] pair = {type, data};
            // Queues while fewer than 1000 pairs are waiting. The call that finds exactly 1000
            // logs one error, and later calls are dropped silently until a flush empties the list.
            if (pendingLogs.size() < MAX_PENDING_LOGS) {
                Log.e(TAG,
                        "trying to postLog but the webview is null or page is not ready. mPageReady = "
                                + pageReady);
                pendingLogs.add(pair);
            } else if (pendingLogs.size() == MAX_PENDING_LOGS) {
                Log.e(TAG, "postLog fail too many log : ignore others ");
            }
        }
    }

    public void setPageRenderedListener(WebViewContainer.PageRenderedListener listener) {
        this.pageRenderedListener = listener;
    }

    public void setPackageName(String mPackageName) {
        this.packageName = mPackageName;
    }

    /**
     * Runs only once the page is ready, so each replayed postMessage and postLog call evaluates at
     * once instead of queueing again. Messages go before logs, each list in arrival order, and
     * both lists are emptied afterwards.
     */
    public final void flushPending() {
        if (webView == null || !pageReady) {
            Log.d(TAG, "mWebView is null");
            return;
        }

        for (String message : pendingMessages) {
            postMessage(message);
        }
        pendingMessages.clear();

        for (String[] pair : pendingLogs) {
            // Entries that are not two-element pairs are skipped with an error log.
            if (pair != null && pair.length == 2) {
                postLog(pair[0], pair[1]);
            } else {
                Log.e(TAG, "handle pending log error.");
            }
        }
        pendingLogs.clear();
    }

    /**
     * Adds a full-size loading view as a child of the WebView itself, hidden at first, so when
     * shown it covers the page area.
     */
    public final void initLoadingLayout(QaWebView webView) {
        final LoadingCarrouseLayout loadingCarrouselLayout = new LoadingCarrouseLayout(webView.getContext());
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingCarrouselLayout.setLayoutParams(vlp);
        webView.addView(loadingCarrouselLayout);
        loadingCarrouselLayout.setVisibility(View.GONE);

        loadingLayout = loadingCarrouselLayout;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses an empty string when there is no WebView, for example after destroy.
        return TAG + ": " + (webView == null ? "" : webView.getUrl());
    }

    /**
     * Adds the WebView and then the overlay layout with the same params, and brings the overlay to
     * the front so native components draw above the page. Attaching is refused when there is no
     * WebView or the target already holds it.
     */
    public void attachTo(ViewGroup target, ViewGroup.LayoutParams layout) {
        if (webView != null && target.indexOfChild(webView) < 0) {
            target.addView(webView, layout);
            target.addView(this.layout, layout);
            target.bringChildToFront(this.layout);
        } else {
            Log.e(TAG, "It's UNABLE to attach more than 1 WebView, return.");
        }
    }

    /**
     * Runs once; the destroyed flag makes later calls return at once. The overlay is detached and
     * emptied, and the WebView goes to WebViewPool.cleanUp before the field is cleared. Then
     * components and the JS bridge are released. After this, getWidth, getHeight, pause and resume
     * find no WebView and only log.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }

        surfaceTextures.clear();

        ViewParent parent = layout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(layout);
        }

        layout.removeAllViews();
        layout = null;

        WebViewPool.getInstance().cleanUp(webView);
        webView = null;
        componentManager.destroy();

        loadingLayout = null;
        pageReady = false;
        packageName = null;
        pendingMessages.clear();
        destroyed = true;

        if (jsBridge != null) {
            jsBridge.releaseHybridManager();
        } else {
            Log.e(TAG, "destroy mJsBridge is not instance JsSdkBridge");
        }

        Log.i(TAG, "webview destroyed");
    }

    /**
     * With the template loaded, the history update and the follow-up script run now, in that
     * order. Otherwise both are stored, replacing any earlier pair, so only the latest call runs
     * once template.html finishes. Nothing happens without a WebView.
     */
    public void pushState(String path, String followUpScript) {
        if (webView != null) {
            if (templateLoaded) {
                Log.e(TAG, hashCode() + " evaluate pack js when template is loaded");

                webView.evaluateJavascript("history.pushState({}, '', " + JSONObject.quote(path) + ")", null);
                webView.evaluateJavascript(followUpScript, null);
            } else {
                // run once the template page has finished loading
                pendingPushStateScript = "history.pushState({}, '', " + JSONObject.quote(path) + ")";
                pendingPackJs = followUpScript;
            }
        }
    }

    public NativeComponent getNativeComponent(String nativeId) {
        return componentManager.getComponent(nativeId);
    }

    /**
     * Follows the same rule as getWidth: 0 before measurement or when there is no WebView.
     */
    public int getHeight() {
        if (webView != null) {
            return webView.getMeasuredHeight();
        } else {
            Log.e(TAG, "getHeight fail : no webview");
        }
        return 0;
    }
}
