package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.ValueCallback
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.jsbridge.JSInterface
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.service.JSBridge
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

    /** An event to an HTML page (HtmlWebLayout): its FinChatJSBridge, as a page gets events. */
    fun sendToWebJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) =
        executeJavaScript(JSBridge.subscribeScript(JSBridge.PAGE_BRIDGE, event, data, viewId), callback)

    /** The framework JS calls the bridge through [JSInterface] (invokeHandler, publishHandler, ...). */
    fun setJSBridge(host: Host?, jsBridge: IJSBridge) =
        addJavascriptInterface(JSInterface(host, jsBridge), JS_INTERFACE_NAME)

    companion object {
        /** Chosen here: the name under which the framework's JS finds the bridge is not in the tree. */
        const val JS_INTERFACE_NAME = "NativeJSBridge"
    }
}
