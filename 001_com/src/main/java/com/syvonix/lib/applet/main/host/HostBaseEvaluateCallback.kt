/*
 * Passes the value returned by callServiceJs, which may be null, to the originating task's
 * IpcCallback. Exceptions from that callback are printed, not rethrown.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback

internal class HostBaseEvaluateCallback(private val runnable: HostBaseEvaluateRunnable) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        try {
            runnable.task.callback.onSuccess(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
