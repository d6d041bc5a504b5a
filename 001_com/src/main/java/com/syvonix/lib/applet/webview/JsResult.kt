package com.syvonix.lib.applet.webview

/** A JS dialog's answer (alert, confirm, beforeunload) as WebChromeClient gets it, from either web view. */
interface JsResult {
    fun cancel()
    fun confirm()
}
