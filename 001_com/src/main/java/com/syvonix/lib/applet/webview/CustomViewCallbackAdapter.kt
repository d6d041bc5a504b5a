/*
 * Lets an X5 custom-view callback be handed to code that expects the platform
 * WebChromeClient.CustomViewCallback, forwarding the hide event unchanged.
 */
package com.syvonix.lib.applet.webview

import android.webkit.WebChromeClient
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient

internal class CustomViewCallbackAdapter(private val callback: IX5WebChromeClient.CustomViewCallback) : WebChromeClient.CustomViewCallback {
    override fun onCustomViewHidden() {
        callback.onCustomViewHidden()
    }
}
