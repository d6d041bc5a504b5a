package com.syvonix.lib.applet.webview

/** Why a web view's renderer went away, as a WebViewClient is told (onRenderProcessGone). */
interface RenderProcessGoneDetail : WebViewClient.RenderProcessGoneDetail {
    fun didCrash(): Boolean

    fun rendererPriorityAtExit(): Int
}
