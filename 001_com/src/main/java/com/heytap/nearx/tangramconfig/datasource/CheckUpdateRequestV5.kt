/*
 * Builds one batched check-update request for a single product and posts it over the injected HTTP
 * client as a gzip-compressed, Base64-encoded form parameter, then un-gzips and decodes the reply.
 * The request is assembled from device match conditions, id-provider values and the client's known
 * config versions. requestUpdateConfig is the entry point: it sets pkgName, assembles the request
 * and passes it to sendCheckUpdateRequest. Shared preferences keyed by productId hold an error
 * backoff window. A failed response stores a random expiry, and later calls return null while that
 * window lasts. A success, an exception-marked response or an expired window clears it. Replies
 * with error_code 200 and at least one product also pass a header timing value to the controller's
 * discrete time manager.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.heytap.mspsdk.core.MspCoreManager
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigRequest
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigRequest
import com.heytap.nearx.tangramconfig.bean.CommonSystemCondition
import com.heytap.nearx.tangramconfig.bean.SystemCondition
import com.heytap.nearx.tangramconfig.bean.gzip
import com.heytap.nearx.tangramconfig.bean.unGzip
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.tangramconfig.strategy.StrategyHelper
import java.util.Base64
import com.heytap.nearx.tangramconfig.util.KitSPUtils
import com.heytap.nearx.tangramconfig.util.printDesensitize
import com.heytap.nearx.tangramconfig.util.printHostDesensitize
import com.heytap.nearx.tangramconfig.util.printIPAddrDesensitize
import java.util.Random
import java.util.UUID

class CheckUpdateRequestV5(
    private val client: ICloudHttpClient,
    private val controller: TangramConfigCtrl,
    private val productId: String,
    matchConditions: MatchConditions
) {
    /**
     * Logger and id provider are both read from the controller once, at construction.
     */
    val logger = controller.logger

    val provider: IIdProvider = controller.idProvider

    private val matchConditions: MatchConditions = matchConditions
    /**
     * Package name sent in the X-PkgName header and matched against the kit package name. It stays
     * empty until requestUpdateConfig copies it from matchConditions, and sendCheckUpdateRequest
     * runs only after that assignment.
     */
    var pkgName: String = ""

    // 异常缓存相关的 Key
    private val errorCacheTimeKey = "$productId" + "-error_cache_time"
    /**
     * Every key is prefixed with productId, so each product keeps separate backoff state; for
     * productId "p1" the time key becomes "p1-error_cache_time".
     */
    private val errorCacheCodeKey = "$productId" + "-error_cache_code"
    private val errorCacheMessageKey = "$productId" + "-error_cache_message"

    /**
     * Preference key under which the discrete time manager stores the interval string taken from
     * response headers.
     */
    private val INTERVAL_PARAMS = "$productId" + "-intervalParameter"

    /**
     * 缓存异常信息
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    private fun cacheErrorInfo(
        errorCode: Int,
        errorMessage: String?
    ) {
        val currentTime = System.currentTimeMillis()
        
        // 从策略配置中获取最大屏蔽时长（backoff）
        var backoffTime = 120L // 默认值
        val strategyJson = KitSPUtils.getSpString("strategy")
        if (!strategyJson.isNullOrEmpty()) {
            try {
                backoffTime = StrategyHelper.convJsonToStrategy(strategyJson).backoff
            } catch (e: Exception) {
                // 解析失败，使用默认值
            }
        }
        
        // 生成随机屏蔽时长（0 到 backoffTime 毫秒）
        val randomBackoffTimeMs = Random().nextInt((backoffTime + 1).toInt()).toLong()
        print("cacheErrorInfo: randomBackoffTime $randomBackoffTimeMs backoffTime $backoffTime")
        
        // Worked case: with the default backoff of 120, nextInt(121) yields 0 to 120, so a failure
        // at time 1000 blocks requests until some time between 1000 and 1120 ms.
        val expireTime = currentTime + randomBackoffTimeMs
        
        // 保存异常信息
        KitSPUtils.updateSpLong(errorCacheTimeKey, expireTime)
        // Code and message are read back only for the log line in shouldBlockRequest; whether to
        // block is decided by the expiry time alone.
        KitSPUtils.updateSpString(errorCacheCodeKey, errorCode.toString())
        KitSPUtils.updateSpString(errorCacheMessageKey, errorMessage ?: "Unknown error")
        
        print("cacheErrorInfo: 缓存异常信息 - 当前时间: $currentTime, " +
                "到期时间: $expireTime, 最大屏蔽时长: ${backoffTime}ms, " +
                "随机屏蔽时长: ${randomBackoffTimeMs}ms, 错误码: $errorCode, 错误信息: $errorMessage")
    }

    /**
     * 检查响应并缓存异常
     * @param response 网络响应
     */
    private fun checkResponse(response: IResponse) {
        kotlin.runCatching {
            // A response flagged as an exception does not start a backoff: it takes the clearing
            // branch like a success, so only failures not marked as exceptions block later calls.
            if (!response.isSuccess() && !response.isException) {
                // 请求失败，缓存异常信息
                cacheErrorInfo(response.getCode(), response.getMessage())
            } else {
                // 请求成功，清除异常缓存
                clearErrorCache()
            }
        }.onFailure {
            // Preference errors are logged and not rethrown, so the caller still goes on to decode
            // the response.
            error(it)
        }
    }

    /**
     * 清除异常缓存
     */
    private fun clearErrorCache() {
        // Zero in the time key means no window, and shouldBlockRequest allows the call without
        // clearing again.
        KitSPUtils.updateSpLong(errorCacheTimeKey, 0L)
        KitSPUtils.updateSpString(errorCacheCodeKey, "")
        KitSPUtils.updateSpString(errorCacheMessageKey, "")
        print("clearErrorCache: 清除异常缓存")
    }

    /**
     * Both helpers forward to the controller logger with the default tag Request.
     */
    private fun error(msg: Any?, tag: String = "Request") {
        logger.error(tag, msg.toString())
    }

    private fun print(msg: Any?, tag: String = "Request") {
        logger.info(tag, msg.toString())
    }

    private fun sendCheckUpdateRequest(
        context: Context,
        checkUpdateUrl: String,
        checkUpdateRequest: BatchCheckUpdateConfigRequest
    ): BatchCheckUpdateConfigResponse? {
        // 判断当前是否在屏蔽期内，如果是则直接返回，不发起请求
        if (shouldBlockRequest()) {
            print("sendCheckUpdateRequest: 请求被异常缓存屏蔽，跳过本次请求")
            return null
        }
        
        // The network check comes after the backoff check, so a blocked call returns before any
        // device state is read.
        val deviceInfo = DeviceInfo(context)
        if (!deviceInfo.isConnectNet()) {
            print("sendCheckUpdateRequest: 当前网络不可用")
            return null
        }
        print("sendCheckUpdateRequest url : ${printHostDesensitize(toUrl(checkUpdateUrl,checkUpdateRequest))}")
        // The kitversion query parameter is appended only when the kit package name contains
        // pkgName; an empty or null kit package name yields no suffix.
        val kitPkg = MspCoreManager.getInstance(controller.context).getKitPackageName()
        val extUrl: String?
        if (!TextUtils.isEmpty(kitPkg)) {
            //判断kitPkg是否包含pkgName字符串
            extUrl = if (kitPkg?.contains(pkgName) == true) {
                "?kitversion=" + MspCoreManager.getInstance(controller.context).getKitVersion()
            } else {
                ""
            }
        } else {
            extUrl = ""
        }
        print("sendCheckUpdateRequest extUrl : $extUrl")
        // The encoded payload travels in a form parameter named body, with headers declaring form
        // encoding and gzip content.
        val request = IRequest.Builder()
            .url(checkUpdateUrl + extUrl)
            .addParams("body", toBody(checkUpdateRequest))
            .addHeader(HEADER_KEY,pkgName)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Content-Encoding", "gzip")
            .setTimeOut(10000, 10000, -1)
            .build()
        try {
            var response = client.sendRequest(request)
            print("sendCheckUpdateRequest batchResponse isSuccess : ${response.isSuccess()}")
            // Backoff state is updated before the body is examined, so a successful reply that
            // later fails to decode has still cleared the window.
            checkResponse(response)
            
            if (response.isSuccess() && response.body() != null) {
                // The body is un-gzipped first, then decoded with the message adapter.
                val batchResponse = BatchCheckUpdateConfigResponse.ADAPTER.decode(response.body()!!.unGzip())
                print(
                    "url: ${printHostDesensitize(request.getUrl())} \n request: ${printDesensitize(checkUpdateRequest)} \n response: ${batchResponse}"
                )
                // Only error_code 200 with a non-empty product list refreshes the timing
                // parameters; any other decoded reply is returned as it is.
                if (batchResponse?.error_code == 200 && batchResponse.product?.isNotEmpty() == true) {
                    print("batchResponse : ${printHostDesensitize(batchResponse)}")
                    print("batchResponse productList : ${printHostDesensitize(batchResponse.product)}")
                    //SP存储对应的时间参数
                    updateSpTimeParams(response)
                    val checkUpdateConfigResponse = batchResponse?.product?.get(0)
                    return batchResponse
                } else {
                    return batchResponse
                }
            } else {
                // A failed response or a missing body is logged here, and the method then falls
                // through to return null.
                error("url: ${printHostDesensitize(request.getUrl())} , request: ${printDesensitize(checkUpdateRequest)} \n error response: code[${response.getCode()}], reason: ${printIPAddrDesensitize(response.getMessage())}, \n header[${response.getHeader()}],\n body:[${response.body()?.let { String(it) }}] ")
            }
        } catch (exception: Throwable) {
            // Any throwable from sending, un-gzipping or decoding is logged and turned into a null
            // result.
            error("url: ${printHostDesensitize(request.getUrl())} , request: ${printDesensitize(checkUpdateRequest)} \n" +
                " error :${printIPAddrDesensitize(exception.toString())}  ")
        }
        return null
    }

    /**
     * 判断是否应该屏蔽请求
     * @return true-屏蔽请求，false-允许请求
     */
    private fun shouldBlockRequest(): Boolean {
        // Worked case: a stored expiry of 1080 read at 1050 blocks with 30 ms remaining; read at
        // 1080 or later, it clears the cache and allows the call; a stored 0 allows the call with
        // no clearing.
        val expireTime = KitSPUtils.getSpLong(errorCacheTimeKey, 0L)
        val currentTime = System.currentTimeMillis()
        print("shouldBlockRequest: expireTime $expireTime currentTime $currentTime")
        // 如果有缓存时间且未过期，则屏蔽请求
        if (expireTime > 0 && currentTime < expireTime) {
            val errorCode = KitSPUtils.getSpString(errorCacheCodeKey) ?: "unknown"
            val errorMessage = KitSPUtils.getSpString(errorCacheMessageKey) ?: "unknown"
            val remainingTime = expireTime - currentTime
            print("shouldBlockRequest: 异常缓存未过期，屏蔽请求。错误码: $errorCode, 错误信息: $errorMessage, " +
                    "剩余屏蔽时间: ${remainingTime}ms")
            return true
        } else if (expireTime > 0 && currentTime >= expireTime) {
            // 缓存已过期，清除缓存并允许请求
            clearErrorCache()
            print("shouldBlockRequest: 异常缓存已过期，清除缓存并允许请求")
        }
        return false
    }

    private fun toBody(requestV4: BatchCheckUpdateConfigRequest): String {

        // The payload is the adapter-encoded request, gzipped and then URL-safe Base64 encoded,
        // followed by the fixed sdkVersion parameter.
        return "body=${Base64.getUrlEncoder().encodeToString(BatchCheckUpdateConfigRequest.ADAPTER.encode(requestV4).gzip())}&sdkVersion=1222"
    }

    private fun toUrl(
        checkUpdateUrl: String,
        requestV4: BatchCheckUpdateConfigRequest
    ): String {
        // Builds the same encoded payload as toBody, prefixed with the host, and is used only for
        // the log line.
        return "host : ${checkUpdateUrl}\nbody : ${Base64.getUrlEncoder().encodeToString(BatchCheckUpdateConfigRequest.ADAPTER.encode(requestV4).gzip())}&sdkVersion=1222"
    }

    /**
     * SP文件内更新对应的时间参数
     * partingProductMinutes字段为时间串
     */
    private fun updateSpTimeParams(response: IResponse) {
        // A missing header gives the text "null" here, since toString on a null map value returns
        // that string.
        val partingProductMinutes = response.getHeader()["parting-product-minutes"].toString()
        logger.info("partingProductMinutes", "partingProductMinutes is $partingProductMinutes")
        // The value is stored under INTERVAL_PARAMS, so each product keeps its own interval
        // settings.
        controller.discreteTimeManager.updateIntervalTimeParamsWithSP(INTERVAL_PARAMS, partingProductMinutes)
    }

    /**
     * 配置检查更新请求
     * @param context
     * @param checkUpdateUrl
     * @param items
     * @param dimen
     * @return
     */
    fun requestUpdateConfig(
        context: Context, checkUpdateUrl: String, items: List<CheckUpdateConfigItem>, dimen: Int
    ): BatchCheckUpdateConfigResponse? {

        // Exactly one per-product request is built, and it is then wrapped in the batch's product
        // list.
        val CheckUpdateConfigRequestList = arrayListOf<CheckUpdateConfigRequest>()

        val checkUpdateConfigRequestV4 = CheckUpdateConfigRequest.Builder()
        print("++ matchConditions : ${printDesensitize(matchConditions)}")
        // pkgName is set here, before sendCheckUpdateRequest reads it for the header and the kit
        // package check.
        pkgName = matchConditions.package_name
        // Per-product conditions describe the app and the device; imei comes from the id provider.
        val systemCondition = SystemCondition.Builder()
            .adg_model(matchConditions.adg)
            .build_number(matchConditions.build_number)
            .channel_id(matchConditions.channel_id)
            .package_name(matchConditions.package_name)
            .preview(matchConditions.preview)
            .region_code(matchConditions.regionCode)
            .version_code(matchConditions.version_code)
            .platform_os_version(matchConditions.platform_os_version)
            .platform_android_version(matchConditions.platform_android_version)
            .version_name(matchConditions.versionName)
            .resolution_width(matchConditions.resolution_width)
            .resolution_height(matchConditions.resolution_height)
            .imei(provider?.imei)


        // Device identifiers, model and OS versions go into the batch-level common condition
        // rather than the per-product one.
        val commonSystemCondition =
            CommonSystemCondition.Builder()
                .duid(provider?.duid)
                .ouid(provider?.ouid)
                .guid(provider?.guid)
                .model(matchConditions.model)
                .platform_brand(matchConditions.platform_brand)
                .android_version(Build.VERSION.RELEASE)
                .os_version(controller.getOSVersion())

        print("++ SystemCondition : ${printDesensitize(systemCondition.build())}")

        val itemsList = arrayListOf<CheckUpdateConfigItem>()
        var hasClientConfigWithInvalidVersion = false
        items.forEach { item ->
            if (item == null) return@forEach
            // Each item is rebuilt, and version is set only when it is non-null.
            val checkUpdateConfigItem = CheckUpdateConfigItem.Builder()
                .config_code(item.config_code)
                .apply { item.version?.let { version(it.toInt()) } }
                .config_version(item.config_version)
                .build()
            itemsList.add(checkUpdateConfigItem)
            
            // 检查是否存在版本号为 INT_MIN_VALUE 的配置
            if (item.config_version == Int.MIN_VALUE &&
                item.version == Int.MIN_VALUE &&
                !hasClientConfigWithInvalidVersion) {
                print("++ batchRequestV2 : 说明存在未拉取过的配置,重置请求产品版本")
                // The flag flips at most once, so this log line prints at most once per call.
                hasClientConfigWithInvalidVersion = true
            }
        }

        checkUpdateConfigRequestV4.item(itemsList)
        checkUpdateConfigRequestV4.system_condition(systemCondition.build())
        checkUpdateConfigRequestV4.product_id(productId)

        // A fresh UUID gives each call its own req_id.
        val requestId = UUID.randomUUID().toString()
        checkUpdateConfigRequestV4.req_id(requestId)
        // Entries from matchConditions.map are copied into custom_params as they are.
        checkUpdateConfigRequestV4.custom_params.putAll(matchConditions.map)

        // Worked case: a pair whose second value is 7 sends 7, and a null pair sends 0; a
        // never-fetched item then overrides either result with 0.
        val productVersion = controller.productVersion()
        if (productVersion != null) {
            checkUpdateConfigRequestV4.product_version(productVersion.second)
        } else {
            checkUpdateConfigRequestV4.product_version(0)
        }

        // 如果存在版本号为 INT_MIN_VALUE 的配置，则将 product_version 设置为 0
        if (hasClientConfigWithInvalidVersion){
            checkUpdateConfigRequestV4.product_version(0)
        }
        CheckUpdateConfigRequestList.add(checkUpdateConfigRequestV4.build())

        val batchCheckUpdateConfigRequestV4 = BatchCheckUpdateConfigRequest.Builder()
        batchCheckUpdateConfigRequestV4.product.addAll(CheckUpdateConfigRequestList)
        batchCheckUpdateConfigRequestV4.common_system_condition(commonSystemCondition.build())


        print("++ batchRequestV2 : ${printDesensitize(batchCheckUpdateConfigRequestV4.build())}")

        // Returns null when the call is blocked, offline, failed or throws; otherwise it returns
        // the decoded batch response.
        return sendCheckUpdateRequest(
            context,
            checkUpdateUrl,
            batchCheckUpdateConfigRequestV4.build()
        )

    }
      companion object{
          /**
           * Header name that carries pkgName on every request.
           */
          private const val HEADER_KEY = "X-PkgName"
      }
}
