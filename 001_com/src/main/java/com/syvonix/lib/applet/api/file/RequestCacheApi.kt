/*
 * Stores and serves cached request results for applets in a RequestCacheStore keyed by API server,
 * app id and user id. Every public method fetches that store again through getCacheStore, so
 * entries stay separate per key. getRequestCache returns its result string directly, while the
 * other methods answer through an ICallback. Only addRequestCache can fail, and only on empty
 * data; a missing or unknown cacheId still reports success.
 */
package com.syvonix.lib.applet.api.file

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.cache.RequestCacheStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.RequestCache
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class RequestCacheApi(private val host: Host) {

    companion object {
        private const val TAG = "RequestCacheModule"
    }

    /**
     * Looked up from the host activity's application on each access rather than held in a field.
     */
    private val cacheManager: StoreManager
        get() {
            val application = host.activity.application
            return StoreManager.getInstance(application)
        }


    fun getRequestCache(event: String, param: JSONObject): String {
        val cacheId = param.optString("cacheId")

        val cacheStore = getCacheStore()

        // When no entry exists, the run branch still answers ok, with an empty JSON object as data
        // rather than a failure.
        cacheStore.get(cacheId)?.let {
            // 存在缓存
            val currentTime = System.currentTimeMillis()

            val createTime = it.createTime
            val maxAge = it.maxAge
            // For example, createTime 1000 and maxAge 500 mean the entry is expired only after
            // 1500; at exactly 1500 it is still fresh, since the test is strictly greater.
            val isCacheExpired = currentTime > createTime + maxAge

            val result = JSONObject()
            result.put("cacheId", it.cacheId)
            result.put("createTime", it.createTime)
            result.put("maxAge", it.maxAge)
            result.put("ruleId", it.ruleId)

            FLog.d(TAG, "isCacheExpired: $isCacheExpired ;  cacheData: ${gSon.toJson(it)}")
            val resultStr = apiOk(event).also { jResult ->
                if (!isCacheExpired) { // 没过期
                    result.put("data", it.data)
                }
                jResult.put("data", result)
            }.toString()
            return resultStr
        } ?: kotlin.run {
            // 不存在缓存
            val resultStr = apiOk(event).also { jResult ->
                jResult.put("data", JSONObject())
            }.toString()
            return resultStr
        }
    }

    fun deleteRequestCaches(param: JSONObject, callback: ICallback) {
        // A missing or non-array cacheIds skips every removal yet still reports success.
        param.optJSONArray("cacheIds")?.also { cacheIds ->
            val count = cacheIds.length()
            for (i in 0 until count) {
                val cacheId = cacheIds.optString(i)
                getCacheStore().remove(cacheId)
            }
        }
        callback.onSuccess(null)
    }

    fun addRequestCache(event: String, param: JSONObject, callback: ICallback) {
        val data = param.optString("data")
        // A missing data key reads as an empty string, so it is rejected here along with an empty
        // value.
        if (data.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "data is invalid"))
            return
        }

        val cacheId = param.optString("cacheId")
        val createTime = param.optLong("createTime")
        // Missing numbers read as 0, so an entry saved without maxAge counts as expired once the
        // current time passes createTime.
        val maxAge = param.optLong("maxAge")
        val ruleId = param.optString("ruleId")

        val cache = RequestCache(cacheId, createTime, maxAge, data, ruleId)
        getCacheStore().save(cache)
        callback.onSuccess(null)
    }

    fun deleteRequestCache(param: JSONObject, callback: ICallback) {
        val cacheId = param.optString("cacheId")
        getCacheStore().remove(cacheId)
        callback.onSuccess(null)
    }

    fun clearRequestCaches(callback: ICallback) {
        getCacheStore().clear()
        callback.onSuccess(null)
    }

    /**
     * The store is resolved from the host's current apiServer, appId and userId on each call.
     */
    private fun getCacheStore(): RequestCacheStore {
        val manager = cacheManager
        val apiServer = host.finAppInfo.finStoreConfig.apiServer
        val appId = host.appConfig.appId
        return manager.getCacheStore(apiServer, appId, host.finAppConfig.userId)
    }
}
