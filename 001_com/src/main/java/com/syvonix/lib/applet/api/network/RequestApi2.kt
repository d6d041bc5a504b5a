/*
 * Handles the "request" event by passing it to a lazily created RequestModuleHandler, with
 * optional cellular routing. If the caller sets forceCellularNetwork and no delegate handler is
 * configured, the request uses an active cellular network directly. Otherwise it requests a
 * cellular network and passes on its socket factory, or reports a cellular error. onDestroy
 * cancels every request, and cancelTask cancels one request by id.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.forceCellularNetworkError
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.utils.CellularNetworkUtils
import org.json.JSONObject

class RequestApi2(private val host: Host) : BaseApi(host.activity) {
    private val requestModuleHandler by lazy { RequestModuleHandler(host) }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_REQUEST -> {
                val forceCellularNetwork = param.optBoolean("forceCellularNetwork", false)
                val delegateHandler: IAppletNetWorkRequestHandler? =
                    requestModuleHandler.getDelegateHandler(event, host.finAppConfig)
                // When a delegate handler exists, the cellular flag is ignored and the request is
                // sent with a null socket factory.
                if (forceCellularNetwork && delegateHandler == null) {
                    if (CellularNetworkUtils.isCellularNetworkActive(context)) {
                        requestModuleHandler.request(event, param, callback, null)
                    } else if (!CellularNetworkUtils.isCellularNetworkAvailable(context)) {
                        callback.forceCellularNetworkError()
                    } else {
                        // The request is sent asynchronously once the network request answers. A
                        // null result is reported with the same error as an unavailable cellular
                        // network.
                        CellularNetworkUtils.requestCellularNetwork(context) {
                            if (it == null) {
                                callback.forceCellularNetworkError()
                            } else {
                                requestModuleHandler.request(event, param, callback, it.socketFactory)
                            }
                        }
                    }
                } else {
                    requestModuleHandler.request(event, param, callback, null)
                }
            }
            else -> {
                // Any event other than "request" fails with no result.
                callback.onFail()
            }
        }
    }

    override fun apis() = arrayOf(API_REQUEST)

    /**
     * Outstanding requests are cancelled when this API is torn down.
     */
    override fun onDestroy() {
        requestModuleHandler.cancelAllRequests()
    }

    fun cancelTask(taskId: String) {
        requestModuleHandler.cancelRequest(taskId)
    }

    companion object {
        const val API_REQUEST = "request"
    }
}
