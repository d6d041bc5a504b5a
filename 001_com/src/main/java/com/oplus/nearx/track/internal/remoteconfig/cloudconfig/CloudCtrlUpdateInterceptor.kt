/*
 * Adds a header listing local product config versions to each outgoing HTTP request and reads the
 * same header on the response to start config updates. getStrategy gathers (product, version)
 * pairs from the remote config manager of every registered app. dealResponseCloudConfigVerHeader
 * splits the returned value and sends each "compass_" product to every app's notifyUpdate straight
 * away. Any other product goes as a delayed message to the app-level upload worker. The
 * interceptor holds no state of its own between calls.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.logger
import okhttp3.Interceptor
import okhttp3.Response
import kotlin.random.Random

/**
 * 拦截器：在请求头中带上本地云控版本，并处理响应头中的云控更新通知
 *
 */
class CloudCtrlUpdateInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val strategy = getStrategy()
        // The header is set on every request, even when getStrategy yields an empty string.
        val request = chain.request().newBuilder().header(CLOUD_CONFIG_VER, strategy).build()
        val response = chain.proceed(request)
        val cloudConfigVerHeader = response.header(CLOUD_CONFIG_VER)
        // The response is passed on unchanged; update handling happens before it is returned.
        cloudConfigVerHeader?.let { dealResponseCloudConfigVerHeader(it) }
        return response

    }

    private fun getStrategy(): String {
        val productVersionMap = mutableMapOf<String, String>()
        // A null app id list or a missing TrackApi or manager just adds nothing.
        ContextManager.getTrackAppIdList()?.let {
            it.forEach { appId ->
                TrackApi.getInstance(appId)?.remoteConfigManager?.let {
                    val productVersion = it.getProductVersion()
                    productVersion.forEach { pair ->
                        logger.d(TAG, "appId=[$appId] productVersion=${pair}")
                        // Keyed by product, so when two apps report the same product, the later
                        // one's version wins.
                        productVersionMap[pair.first] = pair.second.toString()
                    }

                }
            }
        }
        val productVersionList = productVersionMap.map {
            it.key + ":" + it.value
        }
        // For example, products p with version 2 and q with version 5 give "p:2,q:5"; map order
        // follows insertion.
        return productVersionList.joinToString(",")
    }

    internal fun dealResponseCloudConfigVerHeader(value: String) {
        logger.d("GatewayUpdate", "gateway exists update, result=[$value]")
        val cloudConfigVerList = value.split(",")
        cloudConfigVerList.forEach {
            val productList = it.split(":")
            // Entries with no colon are skipped. For "a:1:x", only the first two parts count.
            if (productList.size >= 2) {
                val product = productList.first()
                // A version that isn't numeric becomes 0, so "compass_a:x" still notifies with
                // version 0.
                val version = productList[1].toIntOrNull() ?: 0
                if (product.startsWith("compass_")) {
                    // The catch stops a failure in one app's notifyUpdate from escaping into the
                    // HTTP call. It also stops the remaining apps for this entry.
                    try {
                        ContextManager.getTrackAppIdList()?.let {
                            it.forEach { appId ->
                                TrackApi.getInstance(appId)?.remoteConfigManager?.let {
                                    it.notifyUpdate(product, version)

                                }
                            }
                        }
                    } catch (e: Throwable) {
                        logger.e(TAG, "Throwable error=[${e}]")
                    }

                } else {
                    val trackApi = TrackApi.getInstanceForApp()
                    trackApi?.let {
                        val uploadManager = it.trackUploadManager as TrackUploadManager
                        val finalVersion = version
                        //随机延时
                        val maxHashTime = Random.nextLong(0, MAX_HASH_TIME)
                        // Product "50351" uses message code 50351; every other non-compass product
                        // uses 1281.
                        if (product == "50351") {
                            uploadManager.worker.sendDelayNotifyUpdateMessage(50351, maxHashTime, product, finalVersion
                            )
                        } else {
                            uploadManager.worker.sendDelayNotifyUpdateMessage(1281, maxHashTime, product, finalVersion
                            )
                        }
                    }

                    // Without an app-level TrackApi, non-compass updates are dropped with only a
                    // warning.
                    if (trackApi == null) {
                        logger.w(TAG, "trackApi for app is null")
                    }
                }
            }
        }

    }

    companion object {
        /**
         * The same header name carries local versions out on requests and update notices back on
         * responses.
         */
        private const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"
        private const val TAG = "CloudCtrlUpdateInterceptor"

        // 通知更新的最大随机延时
        private const val MAX_HASH_TIME = 10 * 60 * 1000L
    }


}
