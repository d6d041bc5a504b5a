/*
 * Routes success to the optional IPC callback's onSuccess and errors to onFailure with the same
 * code and message; with no callback nothing happens, and callback exceptions are printed.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class MainProcessCallbackAdapter(private val runnable: MainProcessCallRunnable) : FinSimpleCallback<String>() {
    override fun onSuccess(result: String) {
        try {
            runnable.action.callback?.onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(code: Int, message: String?) {
        try {
            runnable.action.callback?.onFailure(code, message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
