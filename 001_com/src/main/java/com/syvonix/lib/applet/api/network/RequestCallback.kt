package com.syvonix.lib.applet.api.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog

import java.io.IOException

import kotlin.jvm.internal.Ref

internal class RequestCallback(
    private val requestModuleHandler: RequestModuleHandler,
    val callback: ICallback?,
    private val method: String,
    private val taskId: String,
    private val useExtension: Boolean,
    private val extensionRef: Ref.ObjectRef<ParamsProvider?>,
    private val requestTag: String,
    private val responseTag: String,
    private val isDownload: Boolean
) : Callback {

    override fun onFailure(call: Call, e: IOException) {

        with(requestModuleHandler) {
            handler.post(
                RequestFailureTask(
                    this@RequestCallback,
                    e, call
                )
            )

        }

        requestModuleHandler.requests.remove(taskId)

    }

    override fun onResponse(call: Call, response: Response) {
        FLog.d("RequestModuleHandler", "onResponse start")

        try {
            val statusCode = response.code()
            val source: ResponseBody? = response.body()
            val data: ByteArray? = source?.bytes()
            val headerMap = with(HeaderConverter) { response.headers().toMapHeaders() }
            val extension = if (useExtension) {
                extensionRef.element?.provideParams(requestModuleHandler.host.activity)
            } else {
                null
            }
            requestModuleHandler.sendResponse(
                statusCode,
                data,
                headerMap,
                requestTag,
                extension,
                responseTag,
                isDownload,
                callback
            )
        } catch (e: Exception) {
            FLog.e("RequestModuleHandler", "onResponse : ${e.localizedMessage}")
            with(requestModuleHandler) {
                handler.post(RequestExceptionTask(this@RequestCallback, e))
            }
        }

        requestModuleHandler.requests.remove(taskId)
    }
}
