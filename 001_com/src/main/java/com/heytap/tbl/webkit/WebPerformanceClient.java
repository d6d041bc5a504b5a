/*
 * Timing callbacks for WebView startup and page loads. Two static timestamps, shared by every
 * instance, are set by onWebViewInit() and onWebViewInitFinished(). The final callback methods
 * later pass those timestamps to the overridable long-argument hooks, which do nothing by default.
 * The final one-argument page methods stamp the current time and forward it to their long-argument
 * overloads.
 */
package com.heytap.tbl.webkit;

/**
 * TBL-WebView性能数据统计回调。
 */
public class WebPerformanceClient {

    /**
     * Zero means not yet recorded; the callback methods treat any value at or below zero that way.
     */
    private static long webViewInitTime = 0L;
    private static long webViewInitFinishedTime = 0L;

    public WebPerformanceClient() {
    }

    /**
     * Records the time WebView initialization starts.
     */
    public static final void onWebViewInit(){
        webViewInitTime = System.currentTimeMillis();
    }

    public void onWebViewInitFinished(long startTime) {
    }

    public void onStartLoadUrl(WebView view, long startTime) {
    }

    public void onPageStarted(WebView view, long startTime) {
    }


    public void onPageFinished(WebView view, long finishTime) {
    }


    /**
     * Records the time WebView initialization finished.
     */
    public final void onWebViewInitFinished() {
        webViewInitFinishedTime = System.currentTimeMillis();
    }

    public final void onPageFinished(WebView view) {
        long finishTime = System.currentTimeMillis();
        onPageFinished(view, finishTime);
    }

    public final void onStartLoadUrl(WebView view) {
        long startTime = System.currentTimeMillis();
        onStartLoadUrl(view, startTime);
    }

    public final void onPageStarted(WebView view) {
        long startTime = System.currentTimeMillis();
        onPageStarted(view, startTime);
    }

    /**
     * Falls back to the current time when no init time was recorded.
     */
    public final void onWebViewInitCallback() {
        if(webViewInitTime <= 0) {
            webViewInitTime = System.currentTimeMillis();
        }

        onWebViewInit(webViewInitTime);
    }

    public final void onWebViewInitFinishedCallback() {
        if(webViewInitFinishedTime <= 0) {
            webViewInitFinishedTime = System.currentTimeMillis();
        }

        // The finish time arrives in the parameter named startTime of onWebViewInitFinished(long).
        onWebViewInitFinished(webViewInitFinishedTime);
    }

    public void onWebViewInit(long startTime) {
    }

}
