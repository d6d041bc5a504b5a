package com.syvonix.lib.applet.page.view.webview

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.WebResourceError
import com.syvonix.lib.applet.webview.WebViewClient

/**
 * A page web view's client: the applet's own files (finfile resources, its sources out of an ftpkg) are answered
 * as the service web view answers them (WebViewEngine); load events go to the page through [callback] (none for
 * the vConsole's web view).
 */
class PageWebViewClient(
    private val host: Host,
    private val callback: PageWebViewClientHandler.Callback?
) : WebViewClient() {

    override fun onPageStarted(webView: IWebView, url: String?, favicon: Bitmap?) {
        callback?.onPageStarted(webView, url.orEmpty())
    }

    override fun onPageFinished(webView: IWebView, url: String?) {
        callback?.onPageFinished(webView, url.orEmpty())
    }

    override fun doUpdateVisitedHistory(webView: IWebView, url: String?, isReload: Boolean) {
        callback?.doUpdateVisitedHistory(webView, url.orEmpty(), isReload)
    }

    override fun onReceivedError(webView: IWebView, errorCode: Int, description: String?, failingUrl: String?) {
        callback?.onReceivedError(webView, description, true, errorCode, failingUrl)
    }

    override fun onReceivedError(webView: IWebView, request: WebResourceRequest, error: WebResourceError) {
        callback?.onReceivedError(
            webView, error.getDescription()?.toString(), request.isForMainFrame, error.getErrorCode(), request.url.toString()
        )
    }

    override fun onReceivedHttpError(webView: IWebView, request: WebResourceRequest, response: WebResourceResponse) {
        callback?.onReceivedHttpError(webView, request, response)
    }

    override fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {
        FinFileResourceUtil.getFinFileResource(host, url)?.let { return it }
        val config = host.appConfig
        if (url != null && url.startsWith(config.getMiniAppSourcePath(host.activity)) && CoreInitializer.isFlagEnabled(config.appId)) {
            return FinFileHelper.getSourceResponse(host, url, config)
        }
        return super.shouldInterceptRequest(webView, url)
    }
}
