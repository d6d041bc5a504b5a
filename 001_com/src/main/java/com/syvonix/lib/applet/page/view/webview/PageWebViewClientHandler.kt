package com.syvonix.lib.applet.page.view.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.internal.webview.WebViewResource
import com.syvonix.lib.applet.webview.IWebView

/** What a page's web view client (PageWebViewClient) hands on to its page. */
object PageWebViewClientHandler {

    interface Callback {

        fun onResourceEvent(resource: WebViewResource?, url: String?)

        fun onPageFinished(webView: IWebView, url: String)

        fun onPageStarted(webView: IWebView, url: String)

        fun doUpdateVisitedHistory(webView: IWebView, url: String, isReload: Boolean)

        fun onReceivedError(webView: IWebView, description: String?, isForMainFrame: Boolean, errorCode: Int, failingUrl: String?)

        fun onReceivedHttpError(webView: IWebView, request: WebResourceRequest, response: WebResourceResponse)
    }
}
