/*
 * Receives the OkHttp outcome of one direct upload started by UploadApi. A failure is posted to
 * UploadApi's handler as an UploadFailureRunnable. A response has its body read as a string and
 * its headers converted, and then goes to sendResponseResult. In every path the request key is
 * removed from UploadApi.requests after dispatch.
 */
package com.syvonix.lib.applet.api.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.ICallback

import java.io.IOException

class UploadCallback(
    private val uploadApi: UploadApi,
    internal val callback: ICallback,
    internal val event: String,
    private val requestKey: String,
    private val taskId: String?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        with(uploadApi) {
            handler.post(UploadFailureRunnable(this@UploadCallback, e, call))
        }
        uploadApi.requests.remove(requestKey)
    }

    override fun onResponse(call: Call, response: Response) {
        val statusCode = response.code()
        val data = try {
            // An IOException while reading the body is treated as a failed call; onFailure posts
            // it and removes the key, so returning here avoids a second dispatch.
            response.body()?.string()
        } catch (e: IOException) {
            onFailure(call, e)
            return
        }
        val headerMap = with(HeaderConverter) { response.headers().toMapHeaders() }
        uploadApi.sendResponseResult(statusCode, data, headerMap, taskId, callback)
        uploadApi.requests.remove(requestKey)
    }
}
