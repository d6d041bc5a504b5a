/*
 * Serves the background-fetch applet APIs by reading and writing BackgroundFetchData records in a
 * store chosen per host. Each public method takes an event name, JSON parameters and a callback,
 * and answers through exactly one onSuccess or onFail call. A token is saved under the "token"
 * type. Fetched data is read back under "periodic" or "pre" along with the host's launch details.
 */
package com.syvonix.lib.applet.api.network

import android.app.Application
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.cache.BackgroundFetchStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.BackgroundFetchData
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class BackgroundFetchHandler(private val application: Application, private val host: Host) {
    companion object {
        private const val TAG = "BackgroundFetchHandler"

        /**
         * Record type keys: each stored record is saved and looked up by one of these strings.
         */
        const val FETCH_TYPE_TOKEN = "token"
        const val FETCH_TYPE_PERIODIC = "periodic"
        const val FETCH_TYPE_PRE = "pre"
    }

    /**
     * This is worked out again on every access from the host's current API server, app id and user
     * id, so records are kept apart per server, app and user.
     */
    private val backgroundFetchStore: BackgroundFetchStore
        get() {
            val apiUrl = host.finAppInfo.finStoreConfig.apiServer
            val appId = host.appConfig.appId
            val userId = host.finAppConfig.userId
            FLog.d(
                TAG,
                "getBackgroundFetchStore: apiUrl: $apiUrl ; appId: $appId ; userId: $userId"
            )
            val storeManager = getStoreManager()
            return storeManager.getDirectStore(apiUrl, appId, userId)
        }

    private fun getStoreManager(): StoreManager {
        return StoreManager.getInstance(application)
    }

    fun saveToken(event: String, param: JSONObject, callback: ICallback) {
        // optString yields an empty string when "token" is absent, so a missing key fails the same
        // way as an empty value.
        val token = param.optString("token")
        if (token.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "token is invalid"))
        } else {
            backgroundFetchStore.save(BackgroundFetchData(FETCH_TYPE_TOKEN, token = token))
            // Success carries no payload, so the caller only learns that the token was stored.
            callback.onSuccess(null)
        }
    }

    fun getToken(event: String, param: JSONObject, callback: ICallback) {
        val backgroundFetchData = backgroundFetchStore.get(FETCH_TYPE_TOKEN)
        val token = backgroundFetchData?.token
        if (token.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "token not found"))
        } else {
            val response = apiOk(event)
            response.put("token", backgroundFetchData?.token)
            callback.onSuccess(response)
        }
    }

    fun getFetchedData(event: String, param: JSONObject, callback: ICallback) {
        val fetchType = param.optString("fetchType")
        // Only these two types can be read here, so "token", any other value and a missing key all
        // fall to the invalid branch.
        if (fetchType == FETCH_TYPE_PERIODIC || fetchType == FETCH_TYPE_PRE) {
            val backgroundFetchData = backgroundFetchStore.get(fetchType)
            val fetchedData = backgroundFetchData?.fetchedData
            if (fetchedData.isNullOrEmpty()) {
                callback.onFail(apiFail(event, "data not found"))
            } else {
                val launchInfo = host.finAppInfo
                val startParams = launchInfo.startParams
                val response = apiOk(event)
                response.put("fetchedData", backgroundFetchData?.fetchedData)
                response.put("timeStamp", backgroundFetchData?.timeStamp)
                // Start parameters may be absent. Passing null to JSONObject.put removes the key,
                // so path, query and scene are then left out of the response.
                response.put("path", startParams?.pageURL)
                response.put("query", startParams?.launchParams)
                response.put("scene", startParams?.scene)
                callback.onSuccess(response)
            }
        } else {
            callback.onFail(apiFail(event, "invalid fetchType"))
        }
    }
}
