/*
 * Adapts a WebView ValueCallback to FinSimpleCallback, always reporting success with an empty
 * string and ignoring the received value.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class EvaluateJsCallback<in T>(private val callback: FinSimpleCallback<String>) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback.onSuccess("")
    }
}
