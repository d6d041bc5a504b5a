/*
 * Hosts a light-frame page in a WebView and times its startup. loadPageJs turns an app page into a
 * local file URL and loads it through loadUrl. The paint callbacks in SwanLightFrameClientExt,
 * front-end reports passed to onFeFirstScreenPaint, and onPageFinished all write into the shared
 * mPaintTiming and record "na_first_meaningful_paint" into the "startup" flow. The fmp type string
 * tells which source won: "0" screen paint finished, "2" first paint or text, "3" image, "4" and
 * "5" front-end reports, "6" page finished. SwanLightFrameClient limits which URLs the WebView
 * loads itself and serves the swan JS CDN request from a local file. After the first finished
 * page, the runtime callback is registered so a runtimeReady message is posted to the page;
 * destroy unregisters it.
 */
package com.baidu.swan.apps.lightframe;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.SwanAppWebViewManager;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppLightFrameFragment;
import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.event.message.SwanAppCommonMessage;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lightframe.util.SwanAppLightFrameUtil;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.performance.HybridUbcFlow;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.performance.UbcFlowEvent;
import com.baidu.swan.apps.performance.apis.StartUpInfoMarker;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.webcompat.ioc.WebCompat;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwanAppLightFrameWebWidget extends SwanAppWebViewWidget {
    private static final String TAG = "SwanAppLightFrameWebWidget";

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String MSG_EVENT = "runtimeReady";
    private static final String FE_LITE_FMP = "fe_lite_fmp";
    private static final String FE_LITE_FCP = "fe_lite_fcp";
    private static final String TIMESTAMP = "timestamp";
    private static final String ACTION_ID = "actionId";

    /**
     * Compat URL most recently passed to loadUrl; isCurrentLitePage compares it with the page now
     * shown.
     */
    private String mUrl;
    /**
     * Set by the first accepted onPageFinished and never cleared in this class, so the listener
     * call, callback registration and "na_lite_finish" happen at most once per widget.
     */
    private boolean mIsPageFinished;

    public SwanAppLightFrameWebWidget(Context context) {
        super(context);
        // The plain client handles navigation, loading and request interception; the ext client
        // receives the kernel's paint-timing callbacks.
        setExternalWebViewClient(new SwanLightFrameClient());
        setExternalWebViewClientExt(new SwanLightFrameClientExt());
    }

    /**
     * Each callback first drops events whose title starts with the preload URL, so warm-up loads
     * never touch the paint timings or the startup flow.
     */
    public class SwanLightFrameClientExt extends BdSailorWebViewClientExt {

        @Override
        public void onFirstContentfulPaintExt(BdSailorWebView webView, String title) {
            if (!isValidUrl(title)) {
                return;
            }
            super.onFirstContentfulPaintExt(webView, title);
            SwanAppLog.logToFile(TAG, "onFirstContentfulPaintExt");
            long fcpTimeStamp = System.currentTimeMillis();
            mPaintTiming.fcp = fcpTimeStamp;
            StartUpInfoMarker.get().light().onFcp(mPaintTiming.fcp);
            // minTime is used twice: as the "na_first_paint" time and, when no fmp exists yet, as
            // the fallback fmp below.
            long minTime = mPaintTiming.getMinTimeWithoutFmp();
            HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
            mFmpDataRecorder.setFirstPage(true);
            flow.addTemporaryParams("fmp_data_record", mFmpDataRecorder);
            flow.record(new UbcFlowEvent("na_first_paint").time(minTime));
            mSlavePresenter.delayDownloadGuideRes();

            // 如果 fmp 没有, 则直接使用 fcp 的时间戳
            if (mPaintTiming.fmp == 0) {
                mPaintTiming.fmp = minTime;
                mPaintTiming.fmpType = mPaintTiming.getTypeByTimeStamp(minTime);
                flow.putExt("fmp_type", "1");
                UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint").time(mPaintTiming.fcp);
                flow.record(event);
                mFmpDataRecorder.setFmpType("1", false);
                mFmpDataRecorder.setEvent(event, false);
            }
        }

        @Override
        public void onFirstImagePaintExt(BdSailorWebView webView, String title) {
            if (!isValidUrl(title)) {
                return;
            }
            super.onFirstImagePaintExt(webView, title);
            SwanAppLog.logToFile(TAG, "onFirstImagePaintExt");
            long fipTimeStamp = System.currentTimeMillis();
            mPaintTiming.fip = fipTimeStamp;
            StartUpInfoMarker.get().light().onFip(mPaintTiming.fip);

            // fcp 为 0 时在 fip 的时候补充 fcp 时间戳
            if (mPaintTiming.fcp == 0) {
                mPaintTiming.fcp = fipTimeStamp;
            }
            if (mPaintTiming.fmp == 0) {
                mPaintTiming.fmp = fipTimeStamp;
                mPaintTiming.fmpType = "3";
                UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint").time(mPaintTiming.fip);
                HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
                flow.putExt("fmp_type", "3");
                flow.record(event);
                mFmpDataRecorder.setFmpType("3", false);
                mFmpDataRecorder.setEvent(event, false);
            }
        }

        @Override
        public void onFirstPaintDidExt(BdSailorWebView webView, String title) {
            if (!isValidUrl(title)) {
                return;
            }
            super.onFirstPaintDidExt(webView, title);
            SwanAppLog.logToFile(TAG, "onFirstPaintDidExt");
            long fpTimeStamp  = System.currentTimeMillis();
            mPaintTiming.fp = fpTimeStamp;

            // 和 fip 差不多, fmp 没有时需要使用 fp 补偿, 如果 fcp 为0则无条件补充为 fp 时间戳
            if (mPaintTiming.fmp == 0L) {
                mPaintTiming.fmp = fpTimeStamp;
                mPaintTiming.fmpType = "2";
            }
            if (mPaintTiming.fcp == 0L) {
                mPaintTiming.fcp = fpTimeStamp;
            }
        }

        @Override
        public void onFirstScreenPaintFinishedExt(BdSailorWebView webView, String title) {
            if (!isValidUrl(title)) {
                return;
            }
            super.onFirstScreenPaintFinishedExt(webView, title);
            // Only an earlier fmp of type "0" blocks this; a fallback fmp such as type "3" from
            // fip at t=1000 is replaced by the current time with type "0".
            if (TextUtils.equals(mPaintTiming.fmpType, "0") && mPaintTiming.fmp > 0L) {
                // 已记录过类型为 "0" 的 fmp 时不再更新
                return;
            }
            SwanAppLog.logToFile(TAG, "onFirstScreenPaintFinishedExt");
            mPaintTiming.fmp = System.currentTimeMillis();
            mPaintTiming.fmpType = "0";
            if (mPaintTiming.fcp == 0) {
                mPaintTiming.fcp = System.currentTimeMillis();
            }
            StartUpInfoMarker.get().light().onFmp(mPaintTiming.fmp);
            // getSession rather than requireSession: with no startup session nothing is recorded
            // and the timer is not stopped, but guide resources still download below.
            HybridUbcFlow flow = SwanAppPerformanceUBC.getSession("startup");
            if (flow != null) {
                flow.putExt("webviewComponent", TextUtils.isEmpty(title) ? "0" : title);
                flow.putExt("fmp_type", "0");
                flow.putExt("isT7Available", SwanAppPerformanceUBC.isT7WebView());
                flow.putValue("value", "arrive_success");
                UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint")
                        .time(mPaintTiming.fmp)
                        .recordType(UbcFlowEvent.RecordType.UPDATE);
                mFmpDataRecorder.setFmpType("0", true);
                mFmpDataRecorder.setEvent(event, true);
                flow.record(event).lightFramePaintFlowDone();
                SwanAppPerformanceUBC.stopTimer();
            }
            // Unlike the delayed request made at first contentful paint, this starts the guide
            // resource download right away.
            mSlavePresenter.downloadGuideRes();
        }

        @Override
        public void onFirstTextPaintExt(BdSailorWebView webView, String title) {
            if (!isValidUrl(title)) {
                return;
            }
            super.onFirstTextPaintExt(webView, title);
            SwanAppLog.logToFile(TAG, "onFirstTextPaintExt");
            long ftpTimeStamp = System.currentTimeMillis();
            mPaintTiming.ftp = ftpTimeStamp;
            StartUpInfoMarker.get().light().onFtp(mPaintTiming.ftp);
            if (mPaintTiming.fcp == 0L) {
                mPaintTiming.fcp = ftpTimeStamp;
            }
            if (mPaintTiming.fmp == 0L) {
                mPaintTiming.fmp = ftpTimeStamp;
                mPaintTiming.fmpType = "2";
                UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint").time(mPaintTiming.ftp);
                HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
                flow.putExt("fmp_type", "2");
                flow.record(event);
                mFmpDataRecorder.setFmpType("2", false);
                mFmpDataRecorder.setEvent(event, false);
            }
        }
    }

    @Override
    public String getFrameName() {
        return "swan_app_light_frame";
    }

    @Override
    public boolean shouldCheckWebDomain() {
        // 轻量框架不校验二级域名
        return false;
    }

    @Override
    public boolean shouldCheckWebviewWhiteList() {
        // 轻量框架不校验 webview 白名单
        return false;
    }

    @Override
    public void onInitConfig(SwanAppWebViewManager.Config config) {
        super.onInitConfig(config);
        // Marks the config as lite mode on top of whatever the base widget set up.
        config.isLiteMode = true;
    }

    @Override
    public void createWebView() {
        Context context = mContext.getBaseContext();
        // The dark-mode theme is applied only when the base context is the Application and the
        // current process is a swan app process; in either other case the WebView is built with
        // the context's existing theme.
        if (context instanceof Application && SwanAppProcessInfo.isSwanAppProcess(ProcessUtils.getCurProcessName())) {
            // 轻量框架标记 dark mode
            context.setTheme(SwanAppRuntime.getConfigRuntime().getApplicationThemeWithDarkModeConfig());
        }
        // Replaces the base WebView creation; no super call is made.
        mNgWebView = new NgWebView(mContext);
    }

    /**
     * Applies timings the front end reports as an array of objects with actionId and timestamp.
     * Nothing happens for a null or empty array, or when isWebkitLoaded returns true. A
     * "fe_lite_fmp" entry fills fcp only if it is unset and records fmp type "4". A "fe_lite_fcp"
     * entry overwrites fcp and records type "5". Entries with other ids are ignored. A missing
     * timestamp reads as 0.
     */
    public void onFeFirstScreenPaint(JSONArray jsArryy) {
        if (jsArryy == null || jsArryy.length() == 0) {
            return;
        }
        if (BdZeusUtil.isWebkitLoaded()) {
            return;
        }
        for (int i = 0; i < jsArryy.length(); i++) {
            JSONObject jsonObject = jsArryy.optJSONObject(i);
            if (jsonObject != null) {
                String actionId = jsonObject.optString(ACTION_ID);
                long timeStamp = jsonObject.optLong(TIMESTAMP);
                if (TextUtils.equals(actionId, FE_LITE_FMP)) {
                    if (mPaintTiming.fcp == 0) {
                        mPaintTiming.fcp = timeStamp;
                    }
                    recordFmp("4", timeStamp);
                }
                if (TextUtils.equals(actionId, FE_LITE_FCP)) {
                    mPaintTiming.fcp = timeStamp;
                    recordFmp("5", timeStamp);
                }
            }
        }
    }

    private boolean isValidUrl(String url) {
        // True for an empty URL or one not starting with the preload URL. For example, a page file
        // URL passes, while the preload URL plus any suffix fails and the caller returns early.
        return TextUtils.isEmpty(url) || !url.startsWith(SwanAppLightFrameUtil.getPreloadUrl());
    }

    /**
     * Keeps the earliest fmp: a timestamp is accepted when no fmp exists or it is smaller.
     * Example: with fmp=1200 type "0", a report at 1100 becomes fmp 1100 type "4" with an UPDATE
     * event; a report at 1300 leaves 1200 and "0" and records a KEEP event stamped 1200. Without a
     * startup session only mPaintTiming changes.
     */
    private void recordFmp(String type, long timestame) {
        if (DEBUG) {
            Log.d(TAG, "recordFmp fmpType: " + type + ";fmp：" + timestame);
        }
        boolean isValid = mPaintTiming.fmp == 0 || timestame < mPaintTiming.fmp;
        if (isValid) {
            mPaintTiming.fmp = timestame;
            mPaintTiming.fmpType = type;
        }
        HybridUbcFlow flow = SwanAppPerformanceUBC.getSession("startup");
        if (flow == null) {
            return;
        }
        flow.putExt("isT7Available", SwanAppPerformanceUBC.isT7WebView());
        flow.putValue("value", "arrive_success");
        flow.putExt("fmp_type", mPaintTiming.fmpType);

        UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint")
                .time(mPaintTiming.fmp)
                .recordType(isValid ? UbcFlowEvent.RecordType.UPDATE : UbcFlowEvent.RecordType.KEEP);
        mFmpDataRecorder.setFmpType(mPaintTiming.fmpType, isValid);
        mFmpDataRecorder.setEvent(event, isValid);
        mFmpDataRecorder.setFirstPage(true);
        flow.addTemporaryParams("fmp_data_record", mFmpDataRecorder);

        flow.record(event).lightFramePaintFlowDone();
        SwanAppPerformanceUBC.stopTimer();
    }

    /**
     * True when the WebView still shows the URL this widget last loaded.
     */
    public boolean isCurrentLitePage() {
        return TextUtils.equals(mUrl, getCurrentPageUrl());
    }

    /**
     * Overrides the base load: hides any domain error view, maps the URL through WebCompat, tries
     * to enable code cache for it, remembers it in mUrl, then loads it.
     */
    @Override
    public void loadUrl(String url) {
        if (mDomainErrorView != null) {
            mDomainErrorView.hideErrorView();
        }
        String compatUrl = WebCompat.INSTANCE.getWebCompatUrl(url);

        tryToEnableCodeCache(compatUrl);

        mUrl = compatUrl;
        mNgWebView.loadUrl(compatUrl);
    }

    /**
     * Resolves the page's local file from the app id, page path, route and app config. Returns
     * false and loads nothing when no file is found. Otherwise it loads the file URI between the
     * "na_lite_load_url_start" and "na_lite_load_url_end" KEEP events.
     */
    public boolean loadPageJs(String appId, String pagePath, String pageRoute) {
        String path = SwanAppLightFrameUtil.getLightFramePageFilePath(
                appId,
                pagePath,
                pageRoute,
                Swan.get().getApp().getConfig());
        SwanAppLog.logToFile(TAG, "loadPageJs path: " + path
                + ";pagePath=" + pagePath
                + ";routePath=" + pageRoute);
        if (TextUtils.isEmpty(path)) {
            SwanAppLog.logToFile(TAG, "loadPageJs fail: lite page is not exist");
            return false;
        }
        HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
        flow.record(new UbcFlowEvent("na_lite_load_url_start").recordType(UbcFlowEvent.RecordType.KEEP));
        loadUrl(SwanAppUrlUtils.toFileUriString(path));
        SwanAppPerformanceUBC.requireSession("startup")
                .record(new UbcFlowEvent("na_lite_load_url_end").recordType(UbcFlowEvent.RecordType.KEEP));
        return true;
    }

    public boolean isDestroyed() {
        return mNgWebView.isDestroyed();
    }

    public class SwanLightFrameClient extends WebViewWidgetClient {

        private SwanLightFrameClient() {
            super();
        }

        /**
         * Returning true stops the WebView from loading a URL itself. Empty URLs, telephone URIs
         * and anything starting with "http" (which includes https) load normally; any other
         * scheme, such as "file:" or a custom app scheme, is blocked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView webView, String url) {
            if (DEBUG) {
                Log.d(TAG, "shouldOverrideUrlLoading url: " + url);
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri telUri = SwanAppUtils.getTelephoneUri(url);
            if (telUri != null) {
                return false;
            }
            return !url.startsWith("http");
        }

        @Override
        public void onPageStarted(BdSailorWebView webView, String url, Bitmap icon) {
            if (DEBUG) {
                Log.d(TAG, "onPageStarted url: " + url);
            }
            if (!isValidUrl(url)) {
                return;
            }
            // The status bar height is read before the base handling runs for the new page.
            mResizeStatusBarHeight = SwanAppUIUtils.getStatusBarHeight();
            super.onPageStarted(webView, url, icon);
        }

        /**
         * Backfills fcp and fmp from the finish time when no paint event has set them, using fmp
         * type "6". That event reaches the startup flow only while the top light-frame fragment is
         * visible to the user. Then, on the first finish only, it notifies the listener, sets
         * mIsPageFinished, registers the runtime callback and records "na_lite_finish" with the
         * same timestamp.
         */
        @Override
        public void onPageFinished(BdSailorWebView webView, String url) {
            if (DEBUG) {
                Log.d(TAG, "onPageFinished url: " + url);
            }
            if (!isValidUrl(url)) {
                return;
            }
            getProgressBar().hideProgressBar();
            long timeStamp = System.currentTimeMillis();
            if (mPaintTiming.fcp == 0L) {
                mPaintTiming.fcp = timeStamp;
            }
            if (mPaintTiming.fmp == 0L) {
                mPaintTiming.fmp = timeStamp;
                mPaintTiming.fmpType = "6";
                UbcFlowEvent event = new UbcFlowEvent("na_first_meaningful_paint").time(mPaintTiming.fmp);
                mFmpDataRecorder.setFmpType(mPaintTiming.fmpType, false);
                mFmpDataRecorder.setEvent(event, false);
                SwanAppBaseFragment lightFrameFragment = SwanAppController.getInstance().getTopLightFrameFragment();
                if (lightFrameFragment instanceof SwanAppLightFrameFragment
                        && ((SwanAppLightFrameFragment) lightFrameFragment).isVisibleToUser()) {
                    HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
                    mFmpDataRecorder.setFirstPage(true);
                    flow.addTemporaryParams("fmp_data_record", mFmpDataRecorder);
                    flow.putExt("fmp_type", mPaintTiming.fmpType);
                    flow.record(event);
                }
            }
            if (mIsPageFinished) {
                return;
            }
            if (mWebViewWidgetListener != null) {
                mWebViewWidgetListener.onPageFinished(url);
            }
            mIsPageFinished = true;
            // mRuntimeCallback is registered only here, so runtimeReady is never sent from this
            // widget before its page has finished once.
            SwanAppCoreRuntime.getInstance().addRuntimeCallback(mRuntimeCallback);
            HybridUbcFlow flow = SwanAppPerformanceUBC.getSession("startup");
            if (flow != null) {
                flow.record(new UbcFlowEvent("na_lite_finish").time(timeStamp));
            }
        }

        @Override
        public void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload) {
            if (DEBUG) {
                Log.d(TAG, "doUpdateVisitedHistory url: " + url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(BdSailorWebView view, WebResourceRequest request) {
            if (request == null) {
                return null;
            }
            Uri uri = request.getUrl();
            if (uri == null) {
                return null;
            }
            String url = uri.toString();
            if (DEBUG) {
                Log.d(TAG, "shouldInterceptRequest url: " + url);
            }
            // Only the light-frame swan JS CDN URL is intercepted; returning null lets every other
            // request load normally.
            if (!SwanAppLightFrameUtil.isLightFrameSwanJsCdnUrl(url)) {
                return null;
            }
            String path = SwanAppCoreRuntime.getInstance().getLightFrameSwanJsPath();
            SwanAppLog.logToFile(TAG, "shouldInterceptRequest getLightFrameSwanJsPath: " + path);
            // With no local swan JS path, the CDN request goes to the network as usual.
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            WebResourceResponse response = null;
            try {
                FileInputStream inputStream = new FileInputStream(path);
                String mime = SwanAppLightFrameUtil.guessMimeType(path);
                // The open file stream goes to the response with a MIME type guessed from the path
                // and no encoding. If opening throws, the error is logged and null is returned, so
                // the WebView falls back to the network.
                response = new WebResourceResponse(mime, null, inputStream);
            } catch (Throwable e) {
                SwanAppLog.logToFile(TAG, "interceptRequest error:" + Log.getStackTraceString(e));
            }
            return response;
        }
    }

    /**
     * Posts to the UI thread when the core runtime is ready, records the ready time, then sends a
     * "runtimeReady" message with no data to this widget's WebView id.
     */
    private SwanAppCoreRuntime.PrepareStatusCallback mRuntimeCallback
            = new SwanAppCoreRuntime.PrepareStatusCallback() {
        @Override
        public void onReady(SwanAppCoreRuntime Runtime) {
            SwanAppUtils.postOnUi(new Runnable() {
                @Override
                public void run() {
                    SwanAppLog.i(TAG, "send runtimeReady msg");
                    SwanAppLightFrameUtil.runtimeReadyStatistic(System.currentTimeMillis());
                    SwanAppCommonMessage msg = new SwanAppCommonMessage(MSG_EVENT, null);
                    SwanAppController.getInstance().sendJSMessage(getWebViewId(), msg);
                }
            });
        }
    };

    public boolean isPageFinished() {
        return mIsPageFinished;
    }

    public SwanAppPageParam getPageParams() {
        return mSlavePresenter.getPageParam();
    }

    /**
     * Unregisters the runtime callback added in onPageFinished, so a later ready event does not
     * message this widget after it is destroyed.
     */
    @Override
    public void destroy() {
        super.destroy();
        SwanAppCoreRuntime.getInstance().removeRuntimeCallback(mRuntimeCallback);
    }
}
