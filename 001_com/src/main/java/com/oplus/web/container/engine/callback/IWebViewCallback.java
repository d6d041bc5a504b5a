/*
 * Receives page-load, progress, title, icon, error and URL-override events from a web view. Each
 * method is given the IWebView that raised the event, so one callback can serve several views. It
 * is registered through IWebView.setWebViewCallBack.
 */
package com.oplus.web.container.engine.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.web.container.engine.IWebView;

public interface IWebViewCallback {
    void onPageCommitVisible(@NonNull IWebView webView, @NonNull String url);

    void onPageFinished(@NonNull IWebView webView, @NonNull String url);

    void onPageStarted(@NonNull IWebView webView, @NonNull String url, @NonNull Bitmap favicon);

    void onProgressChanged(@NonNull IWebView webView, int newProgress);

    void onReceivedError(@NonNull IWebView webView, @NonNull int errorCode, @NonNull String description, @NonNull String failingUrl, boolean isForMainFrame);

    void onReceivedIcon(@NonNull IWebView webView, @Nullable Bitmap icon);

    void onReceivedSslError(@NonNull IWebView webView, @NonNull String url);

    void onReceivedTitle(@NonNull IWebView webView, @Nullable String title);

    /**
     * Unlike the page-load events, url here is marked nullable.
     */
    boolean shouldOverrideUrlLoading(@NonNull IWebView webView, @Nullable String url);
}
