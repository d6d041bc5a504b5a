/*
 * Relays the result of a service request back to the IpcCallback of the task that issued it,
 * turning a null error message into an empty string.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class HostBaseCallFunctionCallback(private val runnable: HostBaseCallFunctionRunnable) : FinSimpleCallback<String>() {
    override fun onSuccess(result: String) {
        // Exceptions thrown by the task's callback are printed and swallowed here and in onError,
        // so they never reach whoever reports the result.
        try {
            runnable.task.callback.onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(code: Int, message: String?) {
        try {
            runnable.task.callback.onFailure(code, message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
