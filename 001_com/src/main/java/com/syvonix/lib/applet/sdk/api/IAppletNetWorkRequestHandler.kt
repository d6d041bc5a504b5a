/*
 * Lets a host run an applet's request, upload and download calls itself. Each method gets the
 * applet info and a JSON request. It reports one final result, plus streamed chunks for requests
 * or progress maps for transfers. isAPIDelegated checks a type against delegateAPIs, which lists
 * all three by default.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo
import org.json.JSONObject

abstract class IAppletNetWorkRequestHandler {

    /**
     * 获取默认的代理API, 可覆写
     */
    open fun delegateAPIs(): List<DelegateNetWorkAPI> {
        return listOf(DelegateNetWorkAPI.Request, DelegateNetWorkAPI.UploadFile, DelegateNetWorkAPI.DownloadFile)
    }

    fun isAPIDelegated(type: DelegateNetWorkAPI): Boolean {
        // The list is rebuilt on each call, so an override can narrow delegation. For example, if
        // it returns only Request, then checking UploadFile gives false.
        return delegateAPIs().contains(type)
    }

    abstract fun getRequestResult(
        appInfo: FinAppInfo,
        data: JSONObject,
        callback: ResultDispatchCallback,
        chunkCallback: ChunkedDispatchCallback
    )

    abstract fun getUploadFileResult(
        appInfo: FinAppInfo,
        data: JSONObject,
        callback: ResultDispatchCallback,
        progressCallback: ProgressDispatchCallback
    )

    abstract fun getDownloadFileResult(
        appInfo: FinAppInfo,
        data: JSONObject,
        callback: ResultDispatchCallback,
        progressCallback: ProgressDispatchCallback
    )

    enum class DelegateNetWorkAPI {
        Request, UploadFile, DownloadFile
    }

    interface ResultDispatchCallback {
        fun dispatchResult(apiDelegated: DelegateResult, statusCode: Int, errMsg: String?, header: Map<String, List<String>>?, data: String?)
    }

    interface ProgressDispatchCallback {
        companion object {
            /**
             * These are the keys for the map passed to dispatchProgress.
             */
            const val progressKey = "progress"
            const val taskIdKey = "taskId"

            const val totalBytesWrittenKey = "totalBytesWritten"
            const val totalBytesExpectedToWriteKey = "totalBytesExpectedToWrite"

            const val totalBytesSentKey = "totalBytesSent"
            const val totalBytesExpectedToSendKey = "totalBytesExpectedToSend"
        }

        fun dispatchProgress(map: Map<String, Any?>)
    }

    interface ChunkedDispatchCallback {
        fun dispatchChunked(data: ByteArray?, end: Boolean)
    }

}
