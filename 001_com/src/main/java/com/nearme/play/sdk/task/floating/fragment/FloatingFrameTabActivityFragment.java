/*
 * Shows a floating-window topic page as a web page. onCreateView sets up a WebView with
 * JavaScript, DOM storage, a bridge object named "android", and clients that only log.
 * onViewCreated then loads the first URL of the item's typeData, with the current game's package
 * name and app id appended after the hash route. onDestroyView stops the WebView, removes the
 * bridge, destroys it and drops both references. The tab-related overrides of the base class do
 * nothing here.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabActivity;
import com.nearme.play.sdk.webview.H5WebViewJsInterface;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 悬浮窗 - 专题Frame详情页面
 */
public class FloatingFrameTabActivityFragment extends FloatingFrameTabFragment<FloatingFrameTabActivity> {

    private final String TAG = "TabActivityFragment";
    private WebView mWebView;

    /**
     * Kept so onDestroyView can drop it together with the WebView.
     */
    private H5WebViewJsInterface mjsInterface;
    /**
     * Every callback here only writes logs, and only when InstantGameSDK.shouldShowLog() allows
     * it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        /**
         * 显示当前网页加载的进度
         *
         * @param newProgress　进度(100为加载完毕)
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (InstantGameSDK.shouldShowLog()) {
                // Only the start and the end of loading are logged: 5 and 95 are logged, 50 is
                // not.
                if (newProgress <= 10 || newProgress >= 90) {
                    QGLog.d(TAG, "onProgressChanged=> " + newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onReceivedTitle=>" + title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (InstantGameSDK.shouldShowLog()) {
                if (consoleMessage != null) {
                    ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
                    // A null level is logged as 0; otherwise the enum ordinal is used.
                    int level = messageLevel != null ? messageLevel.ordinal() : 0;
                    QGLog.w(TAG, "onConsoleMessage=> level:" + level + "; line:" + consoleMessage.lineNumber() + "; source:" + consoleMessage.sourceId() + "; " + consoleMessage.message());
                }
            }

            // Returns true whether or not logging is on, which tells the WebView the message has
            // been handled.
            return true;
        }

    };

    /**
     * A plain client, so links the page opens load inside this WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
    };

    public FloatingFrameTabActivityFragment(FloatingFrameTabActivity data) {
        super(data);
    }

    /**
     * Passes null data, so onViewCreated loads no page.
     */
    public FloatingFrameTabActivityFragment() {
        super(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The WebView configured here is the same view onViewCreated finds again by R.id.miniWeb.
        View view = inflater.inflate(R.layout.fragment_floating_frame_mini, null, false);
        Context context = inflater.getContext();
        WebView webView = view.findViewById(R.id.miniWeb);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName(StandardCharsets.UTF_8.name());
        webSettings.setLoadsImagesAutomatically(true);
        // A fixed 100 keeps page text at its authored size instead of following the system text
        // scale.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mjsInterface = new H5WebViewJsInterface(context, webView);
        // Exposed to page scripts as window.android; onDestroyView removes it by the same name.
        webView.addJavascriptInterface(mjsInterface, "android");
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setBackgroundColor(Color.TRANSPARENT);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.miniWeb);

        // Only the first typeData entry is used; a null or empty list leaves the WebView blank.
        if(mData != null) {
            List<String> fragmentData = this.mData.getTypeData();
            if(fragmentData != null && fragmentData.size() > 0) {
                String url = fragmentData.get(0);
                IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
                String packageName = gameInfo.getPkgName();
                String appId = gameInfo.getAppId();
                // Parameters are added only when the package name is non-empty; appId is put in
                // even if it is empty.
                if (!TextUtils.isEmpty(packageName)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pkgName", packageName);
                    params.put("appId", appId);
                    url = addHashRouteParams(url, params);
                }

                QGLog.d(TAG, "onViewCreated url:" + url);
                mWebView.loadUrl(url);
            }
        }



    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped, its bridge removed and then destroyed before super.onDestroyView
        // runs.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("android");
            mWebView.destroy();
            mWebView = null;
        }
        mjsInterface = null;
        super.onDestroyView();
    }

    /**
     * 一个兼容SPA的方式,就是把加参数在路由之后,这个一般H5是预留的一个方式
     * @param originUrl 原始 url，可带 # 路由
     * @param params 追加到路由之后的参数
     * @return 在路由之后追加了参数的 url
     */
    private static String addHashRouteParams(String originUrl, Map<String, String> params) {
        // Appends params after the hash route. Rules: with a "#" and a "?" after it, append "&";
        // with a "#" but no later "?", append "?"; with no "#", append "#?". Example: "h/a#/p"
        // becomes "h/a#/p?pkgName=x&appId=y". Order follows HashMap iteration.
        if (params == null || params.isEmpty()) {
            return originUrl;
        }
        StringBuilder sb = new StringBuilder(originUrl);
        // 如果url包含路由。
        if (originUrl.contains("#")) {
            if (originUrl.indexOf("?") > originUrl.indexOf("#")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
        } else {
            sb.append("#?");
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(param.getKey());
            sb.append("=");
            sb.append(param.getValue());
            sb.append("&");
        }

        // Removes the trailing "&"; at least one pair was added, since empty params returned
        // earlier.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public void refreshData(FloatingFrameTabActivity requestData) {

    }


    //region 悬浮窗 - 专题Frame详情页面 没有 tab 标题栏，禁用部分 tab 操作

    @Override
    public void scrollContent(int type) {
    }

    @Override
    public void showEmpty(boolean show) {
    }

    @Override
    public void onViewPagerSelected(boolean fragmentShowToUser) {
    }

    @Override
    public void onPagerShow() {

    }


    @Override
    public void onPagerHide() {

    }


    @Override
    public <O> void setOnContentClickListener(OnContentClickListener<O> onContentClickListener) {
    }

    //endregion

}
