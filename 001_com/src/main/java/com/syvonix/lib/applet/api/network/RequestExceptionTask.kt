/*
 * Runnable that reports an exception to the request's callback as a failure with its localized
 * message.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.fail

internal class RequestExceptionTask(
    private val requestCallback: RequestCallback,
    private val e: Exception
) : Runnable {

    override fun run() {
        requestCallback.callback?.fail(e.localizedMessage ?: "")
    }
}
