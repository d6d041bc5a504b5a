/*
 * Serves a network feature with two actions. isSupport answers SUCCESS synchronously.
 * getTrafficDataUsage checks that an activity, a callback and JSON params exist, that the API
 * level is at least M and that permission is held. It then asks NetworkStatsHelper for traffic
 * statistics and delivers them as JSON through the callback.
 */
package org.brivirel.features.nearme

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.core.NetworkStatsHelper
import org.brivirel.bridge.Callback
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.json.JSONObject

@FeatureExtensionAnnotation(
    name = NearmeNetwork.FEATURE_NAME,
    actions = [
        ActionAnnotation(name = NearmeNetwork.ACTION_IS_SUPPORT, mode = Extension.Mode.SYNC),
        ActionAnnotation(name = NearmeNetwork.ACTION_GET_TRAFFIC_DATA_USAGE, mode = Extension.Mode.ASYNC)
    ]
)
class NearmeNetwork : FeatureExtension() {

    companion object {
        const val TAG = "NearmeNetwork"

        const val FEATURE_NAME = "nearme.network"

        // 动作列表
        const val ACTION_IS_SUPPORT = "isSupport"
        const val ACTION_GET_TRAFFIC_DATA_USAGE = "getTrafficDataUsage"
    }

    override fun invokeInner(request: Request): Response {
        val action = request.action
        if (action.isNullOrEmpty()) {
            return Response.NO_ACTION
        }

        return when (action) {
            ACTION_IS_SUPPORT -> Response.SUCCESS
            ACTION_GET_TRAFFIC_DATA_USAGE -> handleTrafficDataUsage(request)
            else -> Response.NO_ACTION
        }
    }

    fun handleTrafficDataUsage(request: Request): Response {
        // When the activity, callback or params are missing, the method returns ERROR without
        // invoking any callback, so the caller sees only the synchronous result.
        val context: Context = request.nativeInterface.activity ?: return Response.ERROR
        // 确保回调函数存在
        val callback: Callback = request.callback ?: return Response.ERROR
        // 确保 JSON 参数存在
        val jsonParams: JSONObject? = request.jsonParams
        if (jsonParams == null) {
            return Response.ERROR
        }

        // Below API level M (23), the callback gets an error and ERROR is also returned
        // synchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.callback(Response(Response.CODE_GENERIC_ERROR, "not support"))
            return Response.ERROR
        }

        // 参数解析
        val type = jsonParams.optString("type")
        val startTime = jsonParams.optLong("startTime")
        val endTime = jsonParams.optLong("endTime")
        val top = jsonParams.optInt("top", -1)
        val includeSysApp = jsonParams.optBoolean("includeSysApp", false)
        val networkType = if ("wifi".equals(type, ignoreCase = true)) {
            ConnectivityManager.TYPE_WIFI
        } else {
            ConnectivityManager.TYPE_MOBILE
        }

        val isGranted = NetworkStatsHelper.hasPermission(context)
        if (isGranted) {
            return queryTrafficDataUsage(
                context,
                networkType,
                startTime,
                endTime,
                top,
                includeSysApp,
                callback
            )
        } else {
            // Without permission, the error code goes only through the callback, and the method
            // still falls through to return SUCCESS.
            callback.callback(Response(804, "platform no permission"))
        }
        return Response.SUCCESS
    }

    fun queryTrafficDataUsage(
        context: Context,
        type: Int,
        startTime: Long,
        endTime: Long,
        top: Int,
        includeSysApp: Boolean = false,
        callback: Callback
    ): Response {
        val response = JSONObject()

        val trafficData: JSONObject? = NetworkStatsHelper.queryTrafficData(
            context, type, null, startTime, endTime, top, includeSysApp
        )
        // 检查查询结果
        if (trafficData == null || trafficData.length() <= 0) {
            response.put("totalBytes", 0)
            response.put("rxBytes", 0)
            response.put("txBytes", 0)
            callback.callback(Response(response))
        } else {
            callback.callback(Response(trafficData))
        }
        return Response.SUCCESS
    }

    override fun getName(): String {
        return FEATURE_NAME
    }
}
