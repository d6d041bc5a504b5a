/*
 * Turns an upload IOException into an applet failure message when the handler runs it, then logs
 * the exception.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unknownHost
import okhttp3.Call
import com.syvonix.lib.applet.modules.log.FLog

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLPeerUnverifiedException

internal class UploadFailureRunnable(
    private val uploadCallback: UploadCallback,
    private val exception: IOException,
    private val call: Call
) : Runnable {

    override fun run() {
        val callback = uploadCallback.callback
        // Order matters. An unknown host is reported first, even for a cancelled call; otherwise
        // cancellation wins as abort, then timeout. An unverified TLS peer goes through apiFail
        // with the event name, and anything else passes the exception message, or an empty one.
        when (exception) {
            is UnknownHostException -> {
                unknownHost(callback, "uploadFile:fail upload fail:")
            }
            else -> {
                when {
                    call.isCanceled() -> fail(callback, "abort")

                    exception is SocketTimeoutException -> fail(callback, "fail:time out")

                    exception is SSLPeerUnverifiedException -> {
                        callback.onFail(apiFail(uploadCallback.event, exception))
                    }

                    else -> fail(callback, exception.message ?: "")
                }
            }
        }
        FLog.e("UploadModule", "upload onFailure : ${exception.localizedMessage}")
    }
}
