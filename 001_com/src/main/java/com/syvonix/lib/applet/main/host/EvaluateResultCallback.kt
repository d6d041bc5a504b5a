/*
 * Hands page content, possibly null, to onSuccess; exceptions thrown by the callback are printed
 * and swallowed.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback

internal class EvaluateResultCallback(private val runnable: EvaluateRunnable) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        try {
            runnable.action.callback.onSuccess(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
