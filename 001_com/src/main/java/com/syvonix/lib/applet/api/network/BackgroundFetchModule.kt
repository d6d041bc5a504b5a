/*
 * Exposes the three background-fetch APIs to the applet bridge. It forwards each call, with its
 * event, parameters and callback unchanged, to a BackgroundFetchHandler that is built from the
 * host's activity on first use.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class BackgroundFetchModule(host: Host) : BaseApi(host.activity) {
    companion object {
        private const val TAG = "BackgroundFetchModule"

        const val API_GET_BACKGROUND_FETCH_DATA = "getBackgroundFetchData"
        const val API_GET_BACKGROUND_FETCH_TOKEN = "getBackgroundFetchToken"
        const val API_SET_BACKGROUND_FETCH_TOKEN = "setBackgroundFetchToken"
    }

    /**
     * Lazy, so the handler is only created once one of these APIs is actually invoked.
     */
    private val backgroundFetchHandler: BackgroundFetchHandler by lazy {
        BackgroundFetchHandler(host.activity.application, host)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke: $event ; param: $param")
        when (event) {
            API_SET_BACKGROUND_FETCH_TOKEN -> backgroundFetchHandler.saveToken(
                event,
                param,
                callback
            )

            API_GET_BACKGROUND_FETCH_TOKEN -> backgroundFetchHandler.getToken(
                event,
                param,
                callback
            )

            API_GET_BACKGROUND_FETCH_DATA -> backgroundFetchHandler.getFetchedData(
                event,
                param,
                callback
            )
            else -> {
                // An unrecognised event fails without a message.
                callback.onFail()
            }
        }
    }

    /**
     * These are the names this module advertises, and each one matches a branch in invoke.
     */
    override fun apis(): Array<String> = arrayOf(
        API_SET_BACKGROUND_FETCH_TOKEN,
        API_GET_BACKGROUND_FETCH_TOKEN,
        API_GET_BACKGROUND_FETCH_DATA
    )
}
