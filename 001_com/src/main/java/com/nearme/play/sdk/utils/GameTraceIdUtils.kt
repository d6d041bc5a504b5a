/*
 * Builds trace ids. Each id is the MD5 hex of package, open id, trace suffix and the current
 * millisecond, joined with hyphens.
 */
package com.nearme.play.sdk.utils

import a.a.a.TraceParams
import com.nearme.common.util.DeviceUtil
import com.nearme.common.util.MD5Util
import com.nearme.play.log.QGLog

/**
 * <p>
 *    生成每次trace的唯一id traceinfo
 * </p>
 */
class GameTraceIdUtils {

    companion object{
        const val TAG = "GameTraceIdUtils"
        fun generateTraceId(): String {
            val traceInfo = AppUtil.getAppPackage() + '-' +
                    DeviceUtil.getOpenId() + "-" + TraceParams.traceSuffix + "-" + System.currentTimeMillis()
            QGLog.i(TAG, "traceInfo:$traceInfo")
            return MD5Util.md5Hex(traceInfo)
        }

        //拼接当前时间（秒）
        fun generateTraceIdWithResponseTime(originTraceId:String):String{
            // Appends an underscore and the current epoch seconds, e.g. "abc" becomes "abc_"
            // followed by the seconds.
            return originTraceId + "_" +System.currentTimeMillis()/1000
        }
    }
}
