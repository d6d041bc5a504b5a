/*
 * A system WebView subclass that runs on a TBL core or falls back to the system one. Loading the
 * class runs initSdk once, which chooses the mode through TBLSdk. The TBL-only methods check
 * TBLSdk.isUsingSystemWebView(), and in system mode they log a warning and return. Most of them
 * also ask TBLFeatureUtil whether the core supports the method by name. In TBL mode, view
 * lifecycle calls go to the provider's view delegate, and getters that return webkit objects
 * convert them to TBL types through TypeConversionUtils.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Picture;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WebView 封装
 */
public class WebView extends android.webkit.WebView {
    /**
     * Plain int constants 0 to 3; the ORIGIN annotation below is source-retained, so it leaves
     * nothing at run time.
     */
    public static final int OTHER = 3;
    public static final int PRECONNECT = 1;
    public static final int PREFETCH = 2;
    public static final int PRERESOLVE = 0;

    static {
        // Runs on class initialization, before any constructor, so the mode is chosen before the
        // first view is built.
        initSdk();
    }

    // Falls back to the system WebView when the TBL core is not available.
    private static void initSdk() {
        // On a successful load, the init start time is stamped for WebPerformanceClient before
        // sdkInitFinish is reported.
        if(CoreLoader.tryLoad(false)) {
            WebPerformanceClient.onWebViewInit();
            TBLSdk.sdkInitFinish();
        } else {
            TBLSdk.useSystemWebView(true);
        }
    }

    /**
     * 预测URL，启动预连接
     */
    public static void predictWithUrls(String[] url, int origin){
        if (TBLSdk.isUsingSystemWebView()) {
            Log.w("TBLSdk.WebView", "predictWithUrls not support in sys webview");
            return;
        }
        // Even in TBL mode, the call is skipped silently when the core does not report support for
        // this name.
        if(TBLFeatureUtil.isMethodSupportted("predictWithUrls")) {
            WebViewFactory.predictWithUrls(url, origin);
        }
    }

    /**
     * 设置WebPerformanceClient
     */
    public static void setWebPerformanceClient(WebPerformanceClient client) {
        WebViewFactory.setWebPerformanceClient(client);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ORIGIN {
    }

    @Deprecated
    public interface PictureListener {
        @Deprecated
        void onNewPicture(WebView view, Picture picture);
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 判断是否运行在tbl-webview内核上
     */
    public boolean isUsingTBLWebView() {
        return !TBLSdk.isUsingSystemWebView();
    }

    @Override
    public void onAttachedToWindow() {
        if (TBLSdk.isUsingSystemWebView()) {
            super.onAttachedToWindow();
        } else {
            // In TBL mode, super is bypassed and the provider's view delegate handles the attach.
            this.getWebViewProvider().getViewDelegate().onAttachedToWindow();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (TBLSdk.isUsingSystemWebView()) {
            super.onConfigurationChanged(newConfig);
        } else {
            this.getWebViewProvider().getViewDelegate().onConfigurationChanged(newConfig);
        }

    }

    /**
     * 设置滚动摩擦
     */
    public void setFlingFriction(float friction) {
        if (TBLSdk.isUsingSystemWebView()) {
            Log.w("TBLSdk.WebView", "setFlingFriction not support in sys webview");
            return;
        }
        if(TBLFeatureUtil.isMethodSupportted("setFlingFriction")) {
            ((WebViewProvider)this.getWebViewProvider()).setFlingFriction(friction);
        }
    }

    /**
     * 启动预连接初始化
     */
    public static void startPreconnectPredictorInitialization(){
        if (TBLSdk.isUsingSystemWebView()) {
            Log.w("TBLSdk.WebView", "startPreconnectPredictorInitialization not support in sys webview");
            return;
        }
        if(TBLFeatureUtil.isMethodSupportted("startPreconnectPredictorInitialization")) {
            WebViewFactory.startPreconnectPredictorInitialization();
        }
    }

    /**
     * ForceDark适配：使用tbl-webview内核时，同步更新内核的ForceDark设置。
     */
    @Override
    public void setForceDarkAllowed(boolean allow) {
        // Super runs first, so the view's own flag is stored before the TBL provider is told to
        // update.
        super.setForceDarkAllowed(allow);

        android.webkit.WebViewProvider webViewProvider = this.getWebViewProvider();
        // Here the mode is decided by the provider's type instead of TBLSdk, and the system path
        // only logs at debug level.
        if (webViewProvider instanceof WebViewProvider) {
            if (TBLFeatureUtil.isMethodSupportted("setForceDarkAllowed")) {
                ((WebViewProvider) webViewProvider).updateForceDarkAllowed();
            }
        } else {
            Log.d("TBLSdk.WebView", "Use system webview for setForceDarkAllowed");
        }
    }

    /**
     * 设置WebView SetPictureListener
     */
    @Deprecated
    public void setPictureListener(WebView.PictureListener listener) {
        // A null listener is passed through as null; otherwise the system receives an adapter that
        // converts the view on each callback.
        super.setPictureListener(TypeConversionUtils.toSysPictureListener(listener));
    }


    /**
     * 设置StatisticClient
     */
    public void setStatisticClient(StatisticClient statisticClient) {
        if (TBLSdk.isUsingSystemWebView()) {
            Log.w("TBLSdk.WebView", "StatisticClient not support in sys webview");
            return;
        }

        // Any exception from the cast or the call, such as a ClassCastException when the provider
        // is not the TBL type, is logged and swallowed.
        try {
            ((WebViewProvider)this.getWebViewProvider()).setStatisticClient(statisticClient);
        } catch (Exception e) {
            Log.e("TBLSdk.WebView", "Invoke setStatisticClient exception: " + e);
        }
    }

    @Override
    public String toString() {
        return "tbl " + super.toString();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        // A null from super stays null, and a list not already a TBL subtype is wrapped anew on
        // each call; restoreState and saveState convert their results the same way.
        return TypeConversionUtils.toTblWebBackForwardList(super.copyBackForwardList());
    }

    @Override
    public WebSettings getSettings() {
        return TypeConversionUtils.toTblWebSettings(super.getSettings());
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // A new wrapper is made on each call when the client set was a plain system client, so
        // comparing results by identity can fail.
        return TypeConversionUtils.toTblWebChromeClient(super.getWebChromeClient());
    }

    @Override
    public WebViewClient getWebViewClient() {
        return TypeConversionUtils.toTblWebViewClient(super.getWebViewClient());
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return TypeConversionUtils.toTblWebBackForwardList(super.restoreState(inState));
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return TypeConversionUtils.toTblWebBackForwardList(super.saveState(outState));
    }
}
