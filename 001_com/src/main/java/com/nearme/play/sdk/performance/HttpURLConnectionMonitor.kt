/*
 * Tracks the time taken by HTTP requests reported through updateData, and sampling reads the last
 * stored duration, which starts at -1. It never intercepts sampling. When a sample sets a new
 * peak, it records that request's URL. saveAggregatedData writes the aggregate statistics together
 * with that URL as JSON to shared preferences.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.google.gson.Gson
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.SPUtil
import java.net.URLEncoder

class HttpURLConnectionMonitor(context: Context, gamePkg: String): PerformanceMonitor(context, gamePkg) {

    companion object{
        const val TYPE = "HttpURLConnectionTiming"
    }

    override val boundaries: FourBoundaries = FourBoundaries(100,200,500,2000)

    private var url = ""
    private var mPeakUrl = ""

    private var currentData = -1f

    override val monitorType: String
        get() = TYPE

    override fun calculatePeak(originalPeak: Float, newValue: Float): Float {
        // The peak URL changes only on a strictly greater value. It uses the URL from the latest
        // updateData, so updateData must run before the sample that reads its duration.
        if(newValue > originalPeak) { //当前数据大于峰值
            QGLog.d(logTag, "update peak url:$url")
            mPeakUrl = URLEncoder.encode(url, "UTF-8");
        }

        return super.calculatePeak(originalPeak, newValue)
    }

    override fun saveAggregatedData(usedTime: Int?) {
        try {
            val json = Gson()
            // No variance is kept for this monitor, so null is passed in its place.
            val performanceMetrics = HttpURLTimingEntity(
                monitorType, gamePkg,
                average.toString(),
                peak.toString(),
                abnormalityCount.toString(),
                totalCount.toString(),
                usedTime.toString(),
                phoneLevel.toString(),
                warningLine.toString(),
                intervalCounts.joinToString(","),
                null,
                mPeakUrl
            )
            // Stored in the "PerformanceMonitor" preferences under monitorType, replacing any
            // earlier record of this type.
            SPUtil.putString(context, "PerformanceMonitor", monitorType, json.toJson(performanceMetrics))
        }catch (th: Throwable){
            // Any failure in serializing or saving is logged and swallowed.
            QGLog.e(logTag,"saveAggregatedData:${th.message}",th)
        }
    }

    fun updateData(url : String, totalTime : Long){
        QGLog.d(logTag,"updateData url:$url totalTime:$totalTime")
        this.url = url
        // For example, a totalTime of 250,000,000 becomes 250.0 before it is passed to
        // roundToFourDecimals.
        currentData = roundToFourDecimals(totalTime / 1_000_000F)
        QGLog.d(logTag, "updateData currentData:$currentData")
    }

    override fun getMonitorData(): Float {
        return currentData
    }

    override fun isDataValid(data: Float): Boolean {
        // 仅大于0的耗时有效
        return data > 0F
    }

    override fun onInterceptSample(): Boolean {
        return false //不拦截
    }
}
