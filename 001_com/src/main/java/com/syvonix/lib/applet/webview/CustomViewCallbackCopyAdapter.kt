/*
 * Does the same forwarding as CustomViewCallbackAdapter: it gives an X5 custom-view callback the
 * platform type and passes onCustomViewHidden straight through.
 */
package com.syvonix.lib.applet.webview

import android.webkit.WebChromeClient
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient

internal class CustomViewCallbackCopyAdapter(private val callback: IX5WebChromeClient.CustomViewCallback) : WebChromeClient.CustomViewCallback {
    override fun onCustomViewHidden() {
        callback.onCustomViewHidden()
    }
}
