/*
 * Forwards each received string value, including null, straight to the wrapped ValueCallback.
 */
package com.syvonix.lib.applet.webview

import android.webkit.ValueCallback

class ValueCallbackWrapper<T> constructor(
        private val callback: ValueCallback<String>
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        callback.onReceiveValue(value)
    }
}
