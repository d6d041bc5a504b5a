package com.heytap.webview.extension.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Takes the views a style page builds in its onCreateView(container, state, receiver): the page's
 * root, the web view that shows the page and the layer over it for the page's load status. Each
 * call returns the receiver for the next.
 */
interface ViewReceiver {
    fun receiveRoot(root: View): ViewReceiver

    fun receiveWebView(webView: WebView): ViewReceiver

    fun receiveStatusLayer(statusLayer: ViewGroup): ViewReceiver
}
