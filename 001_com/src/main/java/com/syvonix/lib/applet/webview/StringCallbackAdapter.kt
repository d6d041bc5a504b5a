/*
 * Turns a nullable platform string ValueCallback into an X5 one. Without a callback, values are
 * dropped.
 */
package com.syvonix.lib.applet.webview

internal class StringCallbackAdapter(private val callback: android.webkit.ValueCallback<String>?) :
    com.tencent.smtt.sdk.ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback?.onReceiveValue(value)
    }
}
