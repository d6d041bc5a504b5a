/*
 * Registers the five request-cache events and passes them to a lazily built RequestCacheApi.
 * getRequestCache is served only by the synchronous invoke, which returns a JSON string. The other
 * four events are served only by the callback invoke. An event sent down the wrong path gets an
 * empty string from the synchronous form, or onFail from the callback form.
 */
package com.syvonix.lib.applet.api.file

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class RequestCacheSyncApi(host: Host) : SyncApi(host.activity) {

    companion object {
        private const val TAG = "RequestCacheModule"
    }

    /**
     * Built on first use and then reused for every later event.
     */
    private val requestCacheHandler by lazy {
        RequestCacheApi(host)
    }

    override fun apis(): Array<String> {
        return arrayOf(
                "addRequestCache",
                "getRequestCache",
                "deleteRequestCache",
                "deleteRequestCaches",
                "clearRequestCaches")
    }

    override fun invoke(event: String, param: JSONObject): String {
        var result = ""
        when (event) {
            "getRequestCache" -> {
                FLog.d(TAG, "invoke(sync): $event ; param: $param")
                try {
                    result = getCacheModule().getRequestCache(event, param)
                } catch (e: Exception) {
                    FLog.e(TAG, "invoke: ", e)
                    // Any exception from the lookup becomes a fail result with an empty message
                    // instead of reaching the caller.
                    result = apiFail(event, "").toString()
                }
            }
        }
        return result
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke: $event ; param: $param")
        when (event) {
            "addRequestCache" -> {
                getCacheModule().addRequestCache(event, param, callback)
            }
            "deleteRequestCache" -> {
                getCacheModule().deleteRequestCache(param, callback)
            }
            "deleteRequestCaches" -> {
                getCacheModule().deleteRequestCaches(param, callback)
            }
            "clearRequestCaches" -> {
                getCacheModule().clearRequestCaches(callback)
            }
            else -> {
                callback.onFail()
            }
        }
    }

    private fun getCacheModule(): RequestCacheApi {
        return requestCacheHandler
    }
}
