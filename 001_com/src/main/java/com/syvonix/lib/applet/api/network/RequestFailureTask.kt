/*
 * Reports an OkHttp I/O failure to the request's callback, choosing the message by cause, and logs
 * the exception's localized message afterwards in every case.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unknownHost
import okhttp3.Call
import com.syvonix.lib.applet.modules.log.FLog
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLPeerUnverifiedException

internal class RequestFailureTask(
    private val requestCallback: RequestCallback,
    private val e: IOException,
    private val call: Call
) : Runnable {

    override fun run() {
        when (e) {
            is UnknownHostException -> requestCallback.callback?.unknownHost("request:fail")
            else -> {
                // An unknown host is reported through unknownHost even when the call was
                // cancelled; for other errors cancellation is checked before the exception type,
                // so a cancelled call that also timed out reports abort.
                if (call.isCanceled()) {
                    requestCallback.callback?.fail("abort")
                } else if (e is SocketTimeoutException) {
                    requestCallback.callback?.fail("time out")
                } else if (e is SSLPeerUnverifiedException) {
                    requestCallback.callback?.fail(e.message)
                } else {
                    requestCallback.callback?.fail(e.localizedMessage ?: "")
                }
            }
        }
        FLog.e("RequestModuleHandler", "request onFailure : ${e.localizedMessage}")
    }
}
