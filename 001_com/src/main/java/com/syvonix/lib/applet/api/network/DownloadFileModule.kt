/*
 * Serves the downloadFile API by handing each call to a DownloadModuleHandler. It stops that
 * handler's downloads when the module is destroyed, or stops a single task when given its id.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class DownloadFileModule(host: Host) : BaseApi(host.activity) {
    companion object {

        const val API_DOWNLOAD_FILE = "downloadFile"

    }

    private val downloadModuleHandler by lazy {
        DownloadModuleHandler(host)
    }

    private fun downloadFile(event: String, param: JSONObject, callback: ICallback) {
        downloadModuleHandler.download(event, param, callback)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_DOWNLOAD_FILE -> downloadFile(event, param, callback)
            else -> callback.onFail()
        }
    }


    override fun onDestroy() {
        // Reading the lazy handler here builds it even if no download ever ran, then cancels every
        // task it holds.
        downloadModuleHandler.cancelAll()
    }

    fun cancelTask(taskId: String) {
        downloadModuleHandler.cancelTask(taskId)
    }

    override fun apis(): Array<String> = arrayOf(API_DOWNLOAD_FILE)

}
