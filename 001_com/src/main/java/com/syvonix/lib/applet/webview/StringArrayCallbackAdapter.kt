/*
 * Presents an X5 string-array ValueCallback as the platform ValueCallback, delivering each value,
 * null included, unchanged.
 */
package com.syvonix.lib.applet.webview

internal class StringArrayCallbackAdapter(private val callback: com.tencent.smtt.sdk.ValueCallback<Array<String>>) :
    android.webkit.ValueCallback<Array<String>> {
    override fun onReceiveValue(value: Array<String>?) {
        callback.onReceiveValue(value)
    }
}
