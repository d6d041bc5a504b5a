/*
 * A FrameLayout that owns a WebPageWebView filling it and forwards load, reload, stop and listener
 * calls to that view. Until addWebView runs, the inner view is null and every forwarded call does
 * nothing, so addWebView must come first. Each addWebView call adds another web view and repoints
 * the reference to it.
 */
package com.nearme.instant.webpage.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

class WebRootView(private val mContext: Context) : FrameLayout(mContext) {
    var webView: WebPageWebView? = null

    companion object {
        private const val TAG = "WebRootView"
    }

    fun addWebView() {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.webView = WebPageWebView(mContext)
        addView(webView, layoutParams)
    }

    fun loadUrl(url: String) {
        "Loading URL: $url"
        webView?.loadUrl(url)
    }

    fun reload() {
        webView?.reload()
    }

    fun stopLoading() {
        webView?.stopLoading()
    }

    fun setWebPageListener(listener: WebPageWebView.WebPageListener) {
        webView?.setWebPageListener(listener)
    }
}
