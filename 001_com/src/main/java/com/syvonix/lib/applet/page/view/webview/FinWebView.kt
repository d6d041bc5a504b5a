package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.WebView

/**
 * The applet's web views (page, service, worker, vConsole): the X5 or platform view that
 * WebView picks, named by tag() for the logs.
 */
@SuppressLint("ViewConstructor")
abstract class FinWebView(
    context: Context,
    finAppConfig: FinAppConfig,
    isPageWebView: Boolean,
    disableTbs: Boolean?
) : WebView(context, finAppConfig, disableTbs) {

    interface OnScrollListener : IWebView.ScrollListener

    abstract fun tag(): String
}
