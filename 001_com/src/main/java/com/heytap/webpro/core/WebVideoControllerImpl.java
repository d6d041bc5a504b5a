package com.heytap.webpro.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.core.CustomViewHandler;

/**
 * Shows a page's full-screen view (a video's WebChromeClient custom view) over the page fragment's
 * activity, hiding the page's web view, and puts the page back when it ends.
 */
public class WebVideoControllerImpl implements CustomViewHandler {
    private final WebProFragment mFragment;
    private final WebView mWebView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;

    public WebVideoControllerImpl(WebProFragment fragment, WebView webView) {
        this.mFragment = fragment;
        this.mWebView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = mFragment.getActivity();
        // One full-screen view at a time, and only while the page has an activity.
        if (activity == null || mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCustomView.getParent();
        if (parent != null) {
            parent.removeView(mCustomView);
        }
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        mCallback.onCustomViewHidden();
        mCallback = null;
    }
}
