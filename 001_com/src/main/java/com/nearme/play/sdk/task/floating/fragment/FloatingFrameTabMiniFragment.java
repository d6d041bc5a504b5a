/*
 * Hosts a web page in a tab. The page is loaded from the first URL in the tab data, with the
 * game's package name added as fvPkg, and an H5WebViewJsInterface is exposed to it as "android".
 * onPagerShow, onPagerHide and onViewPagerSelected share mShowState, so the bridge is told about a
 * visibility change only when the state actually changes. Links to the page's own host or to
 * whitelisted URLs load in place, and other http(s) links open in an external app. onDestroyView
 * removes the bridge and destroys the WebView.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.webview.H5WebViewJsInterface;
import com.nearme.play.sdk.webview.IMiniPageListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 小游戏
 */
public class FloatingFrameTabMiniFragment extends FloatingFrameTabFragment<FloatingFrameTabMini> {

    private final String TAG = "TabMiniFragment";

    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    private WebView mWebView;
    private H5WebViewJsInterface mjsInterface;
    /**
     * Host of the URL actually loaded, fvPkg included. shouldOverrideUrlLoading compares link
     * hosts against it.
     */
    private String mPageHost;

    public FloatingFrameTabMiniFragment() {
        super(null);
    }

    public FloatingFrameTabMiniFragment(FloatingFrameTabMini data) {
        super(data);
    }

    @Override
    public void onPagerHide() {
        // Acts when the state is unknown (null) or currently shown, so repeated hides send only
        // one false to the bridge.
        if (mShowState == null || mShowState) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onPagerHide;");
            }
            mShowState = false;
            if (mjsInterface != null) {
                mjsInterface.onWebViewPageChanged(false);
            }
        }
    }

    @Override
    public void onPagerShow() {
        // Acts when the state is unknown or currently hidden, so repeated shows notify the bridge
        // only once.
        if (mShowState == null || !mShowState) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onPagerShow;");
            }
            mShowState = true;
            if (mjsInterface != null) {
                mjsInterface.onWebViewPageChanged(true);
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QGLog.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_floating_frame_mini, null, false);

        Context context = inflater.getContext();

        WebView webView = view.findViewById(R.id.miniWeb);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName(StandardCharsets.UTF_8.name());
        settings.setLoadsImagesAutomatically(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // The listener fires once. When the page reports completion it calls onPagerShow and then
        // clears itself. If mShowState is already true at that point, onPagerShow sends nothing.
        mjsInterface = new H5WebViewJsInterface(context, webView);
        mjsInterface.setMiniPageListener(new IMiniPageListener() {
            @Override
            public void onMiniPageCompleted() {
                QGLog.d(TAG, "onMiniPageCompleted;" + mShowState);
                if (mjsInterface != null) {
                    onPagerShow();
                    mjsInterface.setMiniPageListener(null);
                }
            }
        });

        // This name must match the one removed in onDestroyView.
        webView.addJavascriptInterface(mjsInterface, "android");
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Lets the page in this WebView store and send third-party cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        return view;
    }
    
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (InstantGameSDK.shouldShowLog()) {
                // Only progress at or below 10 or at or above 90 is logged. For example, 5 and 95
                // are written, and 50 is skipped.
                if (newProgress <= 10 || newProgress >= 90) {
                    QGLog.d(TAG, "onProgressChanged=> " + newProgress);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (InstantGameSDK.shouldShowLog() && consoleMessage != null) {
                ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
                QGLog.w(TAG, "onConsoleMessage=> level:" +
                        (messageLevel != null ? messageLevel.ordinal() : 0) +
                        "; line:" + consoleMessage.lineNumber() +
                        "; source:" + consoleMessage.sourceId() +
                        "; " + consoleMessage.message());
            }
            // Returning true marks the message as handled by this client, so WebView does not also
            // log it itself.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onReceivedTitle=>" + title);
            }
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so WebView never navigates on its own. Links that are not
            // http or https are dropped, and the rest are either loaded here or handed off.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                // The "android" interface stays with the tab page's host and the web js whitelist;
                // other sites open in the browser.
                if (mPageHost != null && mPageHost.equalsIgnoreCase(Uri.parse(url).getHost())
                        || EngineConfigManager.getInstance().isInWebViewCommonJsWl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // NEW_TASK lets the start succeed even when the WebView's context is not
                        // an Activity.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        // Failures, such as no app being able to open the URL, are only logged.
                        QGLog.e(TAG, "open url error: " + e.getMessage());
                    }
                }
            }
            return true;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QGLog.d(TAG, "onViewCreated");
        mWebView = view.findViewById(R.id.miniWeb);
        // Only the first entry of typeData is used. With no data, or an empty list, nothing is
        // loaded and mPageHost stays null, so only whitelisted links load in place.
        if (mData != null) {
            List<String> typeData = mData.getTypeData();
            if (typeData != null && typeData.size() > 0) {
                String url = typeData.get(0);
                String pkgName = InstantGameSDK.getGameInfo().getPkgName();
                if (!TextUtils.isEmpty(pkgName)) {
                    // The package name is appended only when it is non-empty. The host itself is
                    // unchanged, so mPageHost matches the original host.
                    url = Uri.parse(url).buildUpon().appendQueryParameter("fvPkg", pkgName).build().toString();
                }
                mPageHost = Uri.parse(url).getHost();
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the bridge is removed, the WebView is detached from its parent and then
        // destroyed, and the field is nulled.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("android");
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        // With the bridge nulled, later visibility calls and a late onMiniPageCompleted skip the
        // bridge.
        mjsInterface = null;
        super.onDestroyView();
    }

    @Override
    public void refreshData(FloatingFrameTabMini fragmentData) {

    }

    @Override
    public void showEmpty(boolean isShow) {

    }

    @Override
    public void onViewPagerSelected(boolean isSelected) {
        // Shares mShowState with onPagerShow and onPagerHide, so a selection that matches the
        // state a show or hide call already set is not sent again.
        if (mShowState == null || mShowState != isSelected) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onViewPagerSelected=> " + isSelected);
            }
            mShowState = isSelected;
            if (mjsInterface != null) {
                mjsInterface.onWebViewPageChanged(isSelected);
            }
        }
    }

    @Override
    public void scrollContent(int type) {

    }

    @Override
    public <O> void setOnContentClickListener(OnContentClickListener<O> listener) {

    }
}
