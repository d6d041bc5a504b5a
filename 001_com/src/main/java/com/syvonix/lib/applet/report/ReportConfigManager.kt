package com.syvonix.lib.applet.report

import android.app.Application
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.client.FinStoreConfig
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import com.syvonix.lib.applet.modules.common.DeviceManager
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.ReportConfigCache
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.utils.PreferenceProperty

/**
 * Keeps the reporting settings as one JSON string in a stored property, refetches them from the
 * server when missing or over a day old, and hands the result to a ReportConfigCallback.
 */
class ReportConfigManager(
    private val application: Application,
    private val finStore: FinStore
) {

    companion object

    interface ReportConfigCallback {
        fun onReportConfigLoaded(cache: ReportConfigCache)
    }

    private val finStoreConfigLazy = lazy { finStore.finStoreConfig }

    private val deviceManagerLazy = lazy { DeviceManager(application) }

    /**
     * The key starts with the API server, so each server keeps its own cache; an empty string
     * default parses as no cache.
     */
    private val reportConfigCacheStore = PreferenceProperty(
        application,
        "${finStore.finStoreConfig.apiServer}_reportConfigCache",
        ""
    )

    private var reportConfigCacheString: String by reportConfigCacheStore

    private fun saveCacheString(cacheString: String) {
        reportConfigCacheString = cacheString
    }

    /**
     * The JVM name keeps this function from clashing with the getter generated for the delegated
     * property of the same name.
     */
    @JvmName("readReportConfigCacheString")
    private fun getReportConfigCacheString(): String {
        return reportConfigCacheString
    }

    private val finStoreConfig: FinStoreConfig by finStoreConfigLazy
    private val deviceManager: DeviceManager by deviceManagerLazy

    /**
     * Unlike checkReportConfigCache, this never yields null: an absent or unparsable string is
     * replaced by the default cache, which is also written back.
     */
    private fun getReportConfigCache(): ReportConfigCache {
        var reportConfigCache = ReportConfigCache.fromJson(getReportConfigCacheString())
        FLog.d("PrivateReportConfig", "getReportConfigCache reportConfigCache : $reportConfigCache")
        if (reportConfigCache == null) {
            reportConfigCache = createDefaultCache()
            saveCacheString(reportConfigCache.toJson())
        }
        FLog.d("PrivateReportConfig", "getReportConfigCache reportConfigCacheString : $reportConfigCacheString")
        return reportConfigCache
    }

    /**
     * Every outcome (success, error status, network failure) ends by storing something and calling
     * the callback exactly once with the stored cache.
     */
    private fun fetchReportConfig(
        callback: ReportConfigCallback
    ) {
        val apiService = AppletApiProvider.getAppletApi()
        // The whole store config is sent as a JSON string, together with the device id.
        val jsonStr = gSon.toJson(finStoreConfig)
        apiService.getReportConfig(
            jsonStr,
            deviceManager.deviceId
        ).enqueue(object : Callback<ApiResponse<ReportConfig>> {
            override fun onResponse(
                call: Call<ApiResponse<ReportConfig>>,
                response: Response<ApiResponse<ReportConfig>>
            ) {
                if (response.isSuccessful()) {
                    (response.body() as ApiResponse<ReportConfig>).data.let { reportConfig ->
                        FLog.d(
                            "PrivateReportConfig",
                            "getReportConfig success"
                        )
                        updateReportConfigCache(reportConfig)
                        // The cache is re-read rather than built from the response, so the
                        // callback sees the merged values and the new cacheTime.
                        callback.onReportConfigLoaded(getReportConfigCache())
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    ApiError.convert(response).also {
                        // Falls back to the raw body error when the parsed message is blank.
                        val errorMsg = if (it.errorMsg.isNotBlank()) {
                            it.errorMsg
                        } else it.bodyError
                        FLog.e(
                            "PrivateReportConfig",
                            "getReportConfig error : ${
                                Throwable(errorMsg).localizedMessage
                            }"
                        )
                    }
                    // Saving the defaults also stamps the current time, so after a failed fetch no
                    // new request is made for a day.
                    updateReportConfigCache(createDefaultReportConfig())
                    callback.onReportConfigLoaded(getReportConfigCache())
                }

            }

            override fun onFailure(
                call: Call<ApiResponse<ReportConfig>>,
                t: Throwable
            ) {
                FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                FLog.e(
                    "PrivateReportConfig",
                    "getReportConfig error : ${t.localizedMessage}"
                )
                updateReportConfigCache(createDefaultReportConfig())
                callback.onReportConfigLoaded(getReportConfigCache())
            }

        })
    }

    fun checkReportConfigCache(callback: ReportConfigCallback) {
        // Parsed directly instead of through getReportConfigCache so that a missing cache leads to
        // a fetch, not a silently saved default.
        val reportConfigCache = ReportConfigCache.fromJson(getReportConfigCacheString())
        FLog.d(
            "PrivateReportConfig",
            "checkReportConfigCache reportConfigCache : $reportConfigCache"
        )
        if (reportConfigCache == null) {
            fetchReportConfig(callback)
        } else {
            val updateTime = reportConfigCache.cacheTime
            // Refetch once the cached config is older than a day
            if (System.currentTimeMillis() - updateTime > 24 * 3600 * 1000) {
                fetchReportConfig(callback)
            } else {
                callback.onReportConfigLoaded(reportConfigCache)
            }
        }
    }

    /**
     * Holds the same values as createDefaultReportConfig after unit conversion, for example 43,200
     * s × 1000 = 43,200,000 ms. A cacheTime of -1 makes the age check in checkReportConfigCache
     * always exceed a day, so a default built here triggers a fetch on the next check.
     */
    private fun createDefaultCache(): ReportConfigCache {
        return ReportConfigCache(
            true,
            100,
            12 * 3600 * 1000,
            10 * 1024,
            listOf("applet_start"),
            -1
        )
    }

    /**
     * A null config is ignored. Otherwise each field the server left null keeps its cached value,
     * and cacheTime is always reset to now.
     */
    fun updateReportConfigCache(reportConfig: ReportConfig?) {
        FLog.d(
            "PrivateReportConfig",
            "updateReportConfigCache reportConfig : $reportConfig"
        )
        if (null == reportConfig) {
            return
        }
        // Reading first ensures a base exists. With no stored cache, the defaults fill the gaps: a
        // config giving only reportInterval 60 yields 60,000 ms plus the default threshold of 100
        // and a size of 10 × 1024 bytes.
        val reportConfigCache = getReportConfigCache()
        // The server config uses seconds and KB; the cache keeps milliseconds and bytes
        val newCache = ReportConfigCache(
            reportConfig.reportable ?: reportConfigCache.reportable,
            reportConfig.reportCountThreshold ?: reportConfigCache.reportCountThreshold,
            reportConfig.reportInterval?.times(1000)
                ?: reportConfigCache.reportInterval,
            reportConfig.reportMsgSizeThreshold?.times(1024)
                ?: reportConfigCache.reportMsgSizeThreshold,
            reportConfig.reportMsgTypes?.toList() ?: reportConfigCache.reportMsgTypes,
            System.currentTimeMillis()
        )
        val reportConfigCacheString = newCache.toJson()
        FLog.d(
            "PrivateReportConfig",
            "updateReportConfigCache reportConfigCacheString : $reportConfigCacheString"
        )
        saveCacheString(reportConfigCacheString)
    }

    /**
     * Expressed in server units (seconds and KB) because updateReportConfigCache multiplies them,
     * giving 12 hours and 10,240 bytes.
     */
    private fun createDefaultReportConfig(): ReportConfig {
        return ReportConfig(
            true,
            100,
            12 * 3600,
            10,
            listOf("applet_start"),
        )
    }

}
