package com.platform.usercenter.account.ams.trace

import com.platform.usercenter.common.util.AcLogUtil
import java.util.UUID

/**
 * Trace ids and the extra values of trace chain nodes (no token or key text goes into them; a key
 * is recorded as whether it is set), and the log lines of traced failures.
 */
object AcTraceHelper {
    private const val TAG = "AcTraceHelper"

    @JvmStatic
    fun createTraceId(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun mapOfBizRequest(appId: String, appKey: String): Map<String, Any> =
        mapOf("appId" to appId, "hasAppKey" to appKey.isNotEmpty())

    @JvmStatic
    fun mapOfBizResponse(appId: String, appKey: String, code: Int, msg: String?): Map<String, Any> =
        mapOfBizRequest(appId, appKey) + mapOf("code" to code, "msg" to (msg ?: ""))

    @JvmStatic
    fun mapOfNetRequest(appId: String, appKey: String, host: String?): Map<String, Any> =
        mapOfBizRequest(appId, appKey) + mapOf("host" to (host ?: ""))

    @JvmStatic
    fun mapOfAuthResponse(data: Any?): Map<String, Any> = mapOf("hasData" to (data != null))

    @JvmStatic
    fun mapOfAccountToken(data: Any?): Map<String, Any> = mapOf("hasToken" to (data != null))

    @JvmStatic
    fun mapOfRefreshResponse(data: Any?): Map<String, Any> = mapOf("hasData" to (data != null))

    @JvmStatic
    fun mapOfIpcRequest(requestType: Int, basicInfo: String, params: String): Map<String, Any> =
        mapOf("requestType" to requestType, "basicInfo" to basicInfo, "params" to params)

    @JvmStatic
    fun mapOfIpcResponse(requestType: Int, resultCode: Int, msg: String?): Map<String, Any> =
        mapOf("requestType" to requestType, "resultCode" to resultCode, "msg" to (msg ?: ""))

    @JvmStatic
    fun mapOfRequireBinder(success: Boolean, error: String?): Map<String, Any> =
        mapOf("success" to success, "error" to (error ?: ""))

    @JvmStatic
    fun binderDepthTrace(
        appId: String, appKey: String, pkgName: String, pkgVersion: String, time: Long,
        code: Int, msg: String, traceId: String
    ) {
        AcLogUtil.e(TAG, "binder dead: appId $appId, pkg $pkgName/$pkgVersion, time $time, code $code, msg $msg, traceId $traceId")
    }

    @JvmStatic
    fun networkErrorTrace(
        appId: String, appKey: String, api: String, snapshot: String, host: String?, pkgName: String,
        pkgVersion: String, requestTime: Long, code: Int, msg: String, traceId: String
    ) {
        AcLogUtil.e(TAG, "network error: $api, appId $appId, host $host, pkg $pkgName/$pkgVersion, " +
                "requestTime $requestTime, code $code, msg $msg, traceId $traceId")
    }
}
