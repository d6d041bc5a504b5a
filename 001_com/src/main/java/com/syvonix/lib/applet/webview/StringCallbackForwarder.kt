/*
 * Turns a non-null platform string ValueCallback into an X5 one, passing each result, null
 * included, straight on.
 */
package com.syvonix.lib.applet.webview

internal class StringCallbackForwarder(private val callback: android.webkit.ValueCallback<String>) :
    com.tencent.smtt.sdk.ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
        callback.onReceiveValue(s)
    }
}
