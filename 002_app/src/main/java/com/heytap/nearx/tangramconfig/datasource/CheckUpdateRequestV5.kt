/*
 * Builds a batch config check-update request from device match conditions and identity values,
 * sends it through the injected HTTP client, and decodes the gzip-compressed reply with the
 * message ADAPTER. requestUpdateConfig assembles the request and hands it to
 * sendCheckUpdateRequest. sendCheckUpdateRequest first checks a backoff record kept in shared
 * preferences and then checks connectivity. It then posts a gzip, Base64 form body and passes the
 * response to checkResponse. A response that is not a success and not flagged as an exception
 * stores an expiry, code and message under product-scoped keys, and any other response clears
 * them. Later calls skip the network until the stored expiry has passed. A reply with error_code
 * 200 and at least one product also pushes interval parameters to the controller's discrete time
 * manager.
 */
package com.heytap.nearx.tangramconfig.datasource

import app.core.v100800.Charsets
import app.core.v100800.LoggerHelper
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.heytap.mspsdk.core.EventRecorder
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
import com.heytap.nearx.tangramconfig.util.Base64
import com.heytap.nearx.tangramconfig.util.KitSPUtils
import com.heytap.nearx.tangramconfig.util.printDesensitize
import com.heytap.nearx.tangramconfig.util.printHostDesensitize
import java.io.IOException
import java.util.Random
import java.util.UUID
import kotlin.text.d

class CheckUpdateRequestV5 {

    /**
     * Set from matchConditions.package_name at the start of each requestUpdateConfig call.
     * sendCheckUpdateRequest reads it for the X-PkgName header and the kitversion check, so it
     * must be set before that call.
     */
    var pkgName = ""
    private val controller: TangramConfigCtrl
    private val matchConditions: MatchConditions
    private val client: ICloudHttpClient
    val logger: LoggerHelper
    private val productId: String
    /**
     * Taken from controller.idProvider and may be null; in that case imei, duid, ouid and guid
     * reach the builders as null.
     */
    val provider: IIdProvider?

    // 用于存储异常缓存时间的SP key
    private val errorCacheTimeKey get() = "$productId-error_cache_time"
    /**
     * The code and message keys share the productId prefix with the time key, so each product
     * keeps its own backoff record.
     */
    private val errorCacheCodeKey get() = "$productId-error_cache_code"
    private val errorCacheMessageKey get() = "$productId-error_cache_message"


    /**
     * Key of the form "<productId>-intervalParameter", handed to the discrete time manager
     * together with the parting-product-minutes header value.
     */
    private val INTERVAL_PARAMS: String


    constructor(
        client: ICloudHttpClient,
        controller: TangramConfigCtrl,
        productId: String,
        matchConditions: MatchConditions
    ) {
        this.client = client
        this.controller = controller
        this.logger = controller.logger
        this.productId = productId
        this.matchConditions = matchConditions
        this.provider = controller.idProvider
        this.INTERVAL_PARAMS = "$productId-intervalParameter"
    }


    /**
     * 缓存异常信息和到期时间
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    private fun cacheErrorInfo(errorCode: Int, errorMessage: String?) {
        val currentTime = System.currentTimeMillis()

        // 获取公共接口返回的最大屏蔽时长
        val strategyJson = KitSPUtils.getSpString("strategy")
        // The upper bound comes from the backoff field of the JSON stored under "strategy". An
        // absent, empty or unparsable value falls back to 120.
        val maxBackoffSeconds = if (strategyJson.isNullOrEmpty()) {
            120L // 默认值
        } else {
            try {
                val strategy = StrategyHelper.convJsonToStrategy(strategyJson)
                strategy.backoff
            } catch (e: Exception) {
                120L // 获取失败则使用默认值
            }
        }

        // 生成0到最大屏蔽时长之间的随机屏蔽时长
        val randomBackoffSeconds = Random().nextInt((maxBackoffSeconds + 1).toInt()).toLong()
        print("cacheErrorInfo: randomBackoffTime $randomBackoffSeconds backoffTime $maxBackoffSeconds")
        // 计算到期时间
        val expireTime = currentTime + randomBackoffSeconds

        KitSPUtils.updateSpLong(errorCacheTimeKey, expireTime)
        KitSPUtils.updateSpString(errorCacheCodeKey, errorCode.toString())
        // A null message is stored as "Unknown error", so the blocked-path log always has text.
        KitSPUtils.updateSpString(errorCacheMessageKey, errorMessage ?: "Unknown error")

        print("cacheErrorInfo: 缓存异常信息 - 当前时间: $currentTime, 到期时间: $expireTime, 最大屏蔽时长: ${maxBackoffSeconds}ms, 随机屏蔽时长: ${randomBackoffSeconds}ms, 错误码: $errorCode, 错误信息: $errorMessage")
    }

    /**
     * 清除异常缓存
     */
    private fun clearErrorCache() {
        // An expiry of 0 is what shouldBlockRequest reads as "no record", so this write alone
        // re-enables requests.
        KitSPUtils.updateSpLong(errorCacheTimeKey, 0L)
        KitSPUtils.updateSpString(errorCacheCodeKey, "")
        KitSPUtils.updateSpString(errorCacheMessageKey, "")
        print("clearErrorCache: 清除异常缓存")
    }


    /**
     * Returns null when backoff is active, the network is down, the HTTP call is not a success or
     * has no body, or anything throws. Otherwise it returns the decoded response, which may still
     * carry a non-200 error_code.
     */
    private fun sendCheckUpdateRequest(
        context: Context,
        reqUrl: String,
        checkUpdateAppConfigRequest: BatchCheckUpdateConfigRequest
    ): BatchCheckUpdateConfigResponse? {
        var batchResponse: BatchCheckUpdateConfigResponse? = null
        // 检查异常缓存，如果还在屏蔽期内则跳过本次请求
        val shouldBlockRequest = shouldBlockRequest()
        if (shouldBlockRequest) {
            print("sendCheckUpdateRequest: 请求被异常缓存屏蔽，跳过本次请求")
            return null
        }

        // DeviceInfo is built from the caller's context, while the kit lookup below uses
        // controller.context.
        val deviceInfo = DeviceInfo(context)
        if (!deviceInfo.isConnectNet) {
            print("sendCheckUpdateRequest: 当前网络不可用")
            return null
        }
        // The logged string comes from toUrl and is only for logging. The request actually sent
        // uses reqUrl plus extUrl, with the body as a form parameter.
        print("sendCheckUpdateRequest url : ${printHostDesensitize(toUrl(reqUrl, checkUpdateAppConfigRequest))}")
        var extUrl = ""
        val curExt = EventRecorder.getInstance(controller.context)
        if (!TextUtils.isEmpty(curExt.kitPkg)) {
            // A kitversion query is appended only when kitPkg is non-empty and d.q(kitPkg,
            // pkgName) is true. Otherwise extUrl stays empty and reqUrl is used unchanged.
            extUrl = if (d.q(curExt.kitPkg, pkgName)) {
                "?kitversion=${EventRecorder.getInstance(controller.context).kitVersion}"
            } else ""
        }
        print("sendCheckUpdateRequest extUrl : $extUrl")
        val request = IRequest.Builder()
            .url(reqUrl + extUrl)
            .addParams("body", toBody(checkUpdateAppConfigRequest))
            .addHeader(HEADER_KEY, pkgName)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Content-Encoding", "gzip")
            .setTimeOut(READ_TIMEOUT, CONNECT_TIMEOUT, -1)
            .build()
        try {
            val resp = client.sendRequest(request)
            print("sendCheckUpdateRequest batchResponse isSuccess : ${resp.isSuccess}")
            // 检查响应状态，判断是否需要清除或缓存异常
            checkResponse(resp)
            // Decoding needs both success and a non-null body. The body is gunzipped and then
            // parsed with the generated ADAPTER.
            if (resp.isSuccess && null != resp.body()) {
                batchResponse = BatchCheckUpdateConfigResponse.ADAPTER.decode(
                    unGzip(resp.body()!!))
                print("url: " + printHostDesensitize(request.url) + " \n request: " + printDesensitize(checkUpdateAppConfigRequest) + " \n response: " + batchResponse)
                batchResponse?.let {
                    // Interval parameters are updated only when error_code is 200 and at least one
                    // product entry is present. The decoded response is returned either way.
                    if (null != it.error_code && it.error_code == 200) {
                        if (null != it.product && it.product.size > 0) {
                            print("batchResponse : ${printHostDesensitize(it)}")
                            print("batchResponse productList : ${printHostDesensitize(it.product)}")
                            updateSpTimeParams(resp)
                            val checkUpdateAppConfigh = it.product[0]
                        }
                    }
                }
            } else {
                // This branch only logs, and the body is rendered with Charsets.DEFAULT.
                // batchResponse stays null, so the method returns null.
                error("url: " + printHostDesensitize(request.url) + " , request: " + printDesensitize(checkUpdateAppConfigRequest) + " \n error response: code[" + resp.code + "], reason: " + resp.message + ", \n header[" + resp.header + "],\n body:[" + resp.body()?.let { String(it, Charsets.DEFAULT) } + "] ")
            }
        } catch (e: Throwable) {
            // Any throwable from sending, decoding or logging becomes a null result. If
            // sendRequest itself threw, checkResponse never ran and the backoff record is
            // unchanged.
            error("url: " + printHostDesensitize(request.url) + " , request: " + printDesensitize(checkUpdateAppConfigRequest) + " \n error :$e  ")
            return null
        }
        return batchResponse
    }

    /**
     * 检查是否应该屏蔽请求
     */
    private fun shouldBlockRequest(): Boolean {
        val expireTime = KitSPUtils.getSpLong(errorCacheTimeKey, 0)
        val currentTime = System.currentTimeMillis()

        print("shouldBlockRequest: expireTime $expireTime currentTime $currentTime")

        // Example: with an expiry of 1000 and a current time of 900, the request is blocked with
        // 100 remaining. At 1000 or later the record is cleared and the request goes ahead.
        return if (expireTime > 0) {
            if (currentTime < expireTime) {
                // 还在屏蔽期内，使用缓存的错误信息
                val cachedErrorCode = KitSPUtils.getSpString(errorCacheCodeKey) ?: "unknown"
                val cachedErrorMessage = KitSPUtils.getSpString(errorCacheMessageKey) ?: "unknown"
                print("shouldBlockRequest: 异常缓存未过期，屏蔽请求。错误码: $cachedErrorCode, 错误信息: $cachedErrorMessage, 剩余屏蔽时间: ${expireTime - currentTime}ms")
                true
            } else {
                // 已过到期时间，清除缓存
                clearErrorCache()
                print("shouldBlockRequest: 异常缓存已过期，清除缓存并允许请求")
                false
            }
        } else {
            false
        }
    }


    private fun checkResponse(response: IResponse) {
        try {
            // Only a response that is neither a success nor flagged as an exception starts a
            // backoff; success and exception responses both clear any existing record. Failures in
            // here are logged and swallowed, so the request path continues.
            if (!response.isSuccess && !response.isException) {
                cacheErrorInfo(response.code, response.message)
            } else {
                clearErrorCache()
            }
        } catch (t: Throwable) {
            error(t)
        }
    }


    @Throws(IOException::class)
    private fun toUrl(
        reqUrl: String,
        checkUpdateAppConfigRequest: BatchCheckUpdateConfigRequest,
    ): String {
        // Produces a log-only string holding the host and the body, encoded the same way as
        // toBody.
        return "host : $reqUrl\n" +
            "body : ${Base64.getUrlEncoder().encodeToString(gzip(BatchCheckUpdateConfigRequest.ADAPTER.encode(checkUpdateAppConfigRequest)))}" + "&sdkVersion=1216"
    }

    private fun toBody(checkUpdateAppConfigRequest: BatchCheckUpdateConfigRequest): String {
        // Serializes with the ADAPTER, gzips the bytes, URL-safe Base64 encodes them, then appends
        // a fixed sdkVersion field to the same string.
        return "body=" +
            Base64.getUrlEncoder()
                .encodeToString(gzip(BatchCheckUpdateConfigRequest.ADAPTER.encode(checkUpdateAppConfigRequest))) + "&sdkVersion=1216"
    }

    /**
     * This member error shadows Kotlin's standard error function, so error(...) calls in this
     * class log at error level with tag "Request" rather than throw. print logs at debug level in
     * the same way.
     */
    private fun error(message: Any?, tag: String = "Request") {
        logger?.run { error(tag, "$message") }
    }

    private fun print(message: Any?, tag: String = "Request") {
        logger?.run { debug(tag, "$message") }
    }


    private fun updateSpTimeParams(resp: IResponse) {
        // The string template turns a missing header into the text "null", which is passed on
        // unchanged.
        val partingProductMinutes = "${resp.header["parting-product-minutes"]}"
        logger?.debug("partingProductMinutes", "partingProductMinutes is ${partingProductMinutes}")
        controller.discreteTimeManager.updateIntervalTimeParamsWithSP(INTERVAL_PARAMS, partingProductMinutes)
    }

    /**
     * Fills SystemCondition from matchConditions and the provider's imei. It fills
     * CommonSystemCondition with the provider ids plus static device values, and adds one item per
     * non-null entry. The single product request is wrapped in a batch and sent.
     */
    fun requestUpdateConfig(context: Context, checkUpdateUrl: String, items: List<CheckUpdateConfigItem?>, maxRange: Int): BatchCheckUpdateConfigResponse? {
        val requests = mutableListOf<CheckUpdateConfigRequest>()
        //产品信息构建
        val checkUpdateConfigRequestBuilder = CheckUpdateConfigRequest.Builder()
        // 设置 matchProductInfo
        print("++ matchConditions : ${printDesensitize(matchConditions)}")
        // pkgName must be assigned here, before sendCheckUpdateRequest reads it for the header.
        this.pkgName = matchConditions.package_name
        val systemConditionBuilder = SystemCondition.Builder()
        // 初始化 SystemCondition 的 Builder
        systemConditionBuilder.adg_model(matchConditions.adg)
        systemConditionBuilder.build_number(matchConditions.build_number)
        systemConditionBuilder.channel_id(matchConditions.channel_id)
        systemConditionBuilder.package_name(matchConditions.package_name)
        systemConditionBuilder.preview(matchConditions.preview)
        systemConditionBuilder.region_code(matchConditions.regionCode)
        systemConditionBuilder.version_code(matchConditions.version_code)
        systemConditionBuilder.platform_os_version(matchConditions.platform_os_version)
        systemConditionBuilder.platform_android_version(matchConditions.platform_android_version)
        systemConditionBuilder.version_name(matchConditions.versionName)
        systemConditionBuilder.resolution_width(matchConditions.resolution_width)
        systemConditionBuilder.resolution_height(matchConditions.resolution_height)
        systemConditionBuilder.imei(provider?.imei)
        // 设置 dynamic_parameters
        val commonSystemConditionBuilder = CommonSystemCondition.Builder()
        commonSystemConditionBuilder.duid(provider?.duid)
        commonSystemConditionBuilder.ouid(provider?.ouid)
        commonSystemConditionBuilder.guid(provider?.guid)
        // 设置 static_parameters
        commonSystemConditionBuilder.model(matchConditions.model)
        commonSystemConditionBuilder.platform_brand(matchConditions.platform_brand)
        // android_version comes from the running OS, not from matchConditions.
        commonSystemConditionBuilder.android_version(Build.VERSION.RELEASE)
        commonSystemConditionBuilder.os_version(controller.osVersion)

        print("++ SystemCondition : ${printDesensitize(systemConditionBuilder.build())}")
        val checkUpdateItems = mutableListOf<CheckUpdateConfigItem>()
        var requestMaxProductVersion = false
        // Null entries are skipped. version is copied only when non-null, while config_version is
        // always copied.
        items.forEach {
            if (it == null) return@forEach
            val checkUpdateConfigItemV2Builder = CheckUpdateConfigItem.Builder()
            checkUpdateConfigItemV2Builder.config_code(it.config_code)
            it.version?.let { pv -> checkUpdateConfigItemV2Builder.version(pv) }
            checkUpdateConfigItemV2Builder.config_version(it.config_version)
            checkUpdateItems.add(checkUpdateConfigItemV2Builder.build())
            // 存在 & 未进行过产品版本重置
            if (it.config_version == Int.MIN_VALUE && it.version == Int.MIN_VALUE && !requestMaxProductVersion) {
                print("++ batchRequestV2 : 说明存在未拉取过的配置,重置请求产品版本")
                requestMaxProductVersion = true
            }
        }

        checkUpdateConfigRequestBuilder.item(checkUpdateItems)
        checkUpdateConfigRequestBuilder.system_condition(systemConditionBuilder.build())
        checkUpdateConfigRequestBuilder.product_id(productId)
        // A fresh random UUID gives each call its own req_id.
        checkUpdateConfigRequestBuilder.req_id(UUID.randomUUID().toString())
        checkUpdateConfigRequestBuilder.custom_params.putAll(matchConditions.map)
        // Uses the second value of controller.productVersion() when present, else 0, and the later
        // check can override it. Example: a stored second value of 37 plus one never-fetched item
        // gives product_version 0.
        controller.productVersion()?.let {
            checkUpdateConfigRequestBuilder.product_version(it.second)
        } ?: let {
            checkUpdateConfigRequestBuilder.product_version(0)
        }
        if (requestMaxProductVersion) {
            checkUpdateConfigRequestBuilder.product_version(0)
        }
        // Only one product request is added, so the batch always holds exactly one entry.
        requests.add(checkUpdateConfigRequestBuilder.build())
        val batchCheckUpdateConfigRequestBuilder = BatchCheckUpdateConfigRequest.Builder()
        batchCheckUpdateConfigRequestBuilder.product.addAll(requests)
        batchCheckUpdateConfigRequestBuilder.common_system_condition(commonSystemConditionBuilder.build())
        print("++ batchRequestV2 : ${printDesensitize(batchCheckUpdateConfigRequestBuilder.build())}")

        return sendCheckUpdateRequest(context, checkUpdateUrl, batchCheckUpdateConfigRequestBuilder.build())

    }

    companion object {
        /**
         * The header carries pkgName. Both timeouts are 10000 and are passed to setTimeOut read
         * first, then connect.
         */
        private const val HEADER_KEY = "X-PkgName"
        private const val CONNECT_TIMEOUT = 10000
        private const val READ_TIMEOUT = 10000
    }

}
