/*
 * Collects per-request network timings and folds them into running averages and peaks. A caller
 * passes raw nanosecond phase durations to updateData, which converts them to milliseconds and
 * keeps them as the latest sample. getMonitorData returns that sample's total time, calculatePeak
 * remembers the URL whenever a value sets a new peak, and onSampleUpdated folds the latest phase
 * times into their own averages and maxima. All of these read the fields that updateData last
 * wrote, so updateData has to run before each sample. saveAggregatedData writes everything as JSON
 * into shared preferences, keyed by the monitor type.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.google.gson.Gson
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.SPUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.math.max

class OkHttpTimingMonitor(context: Context, gamePkg: String) :
    PerformanceMonitor(context, gamePkg) {

    /**
     * url and the per-phase and total fields hold only the most recent request from updateData,
     * while the avg and peak fields accumulate across samples.
     */
    private var url: String = ""
    private var avgDnsTime: Float = 0f
    private var avgTcpTime: Float = 0f
    private var avgSslTime: Float = 0f
    private var avgTtfTime: Float = 0f
    private var peakDnsTime: Float = 0f
    private var peakTcpTime: Float = 0f
    private var peakSslTime: Float = 0f
    private var peakTtfTime: Float = 0f
    private var dnsTime: Float = 0f
    private var tcpTime: Float = 0f
    private var sslTime: Float = 0f
    private var ttfb: Float = 0f
    private var totalTime: Float = 0f
    private var mPeakUrl: String = ""

    /**
     * Any Throwable, such as a serialization failure, is only logged, and a null usedTime is
     * written as the string "null".
     */
    override fun saveAggregatedData(usedTime: Int?) {
        try {
            val gson = Gson()

            val entity = OkHttpTimingEntity(
                type = monitorType,
                gamePkg = gamePkg,
                average = average.toString(),
                peak = peak.toString(),
                abnormalityCount = abnormalityCount.toString(),
                totalCount = totalCount.toString(),
                usedTime = usedTime.toString(),
                phoneLevel = phoneLevel.toString(),
                warningLine = warningLine.toString(),
                intervalCounts = intervalCounts.joinToString(","),
                varianceValue = null,
                avgDnsTime = avgDnsTime.toString(),
                avgTcpTime = avgTcpTime.toString(),
                avgSslTime = avgSslTime.toString(),
                avgTtfTime = avgTtfTime.toString(),
                peakDnsTime = peakDnsTime.toString(),
                peakTcpTime = peakTcpTime.toString(),
                peakSslTime = peakSslTime.toString(),
                peakTtfTime = peakTtfTime.toString(),
                peakUrl = mPeakUrl
            )
            SPUtil.putString(
                context, "PerformanceMonitor", monitorType, gson.toJson(entity)
            )
        } catch (e: Throwable) {
            QGLog.e(logTag, "saveAggregatedData:${e.message}", e)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    override fun calculatePeak(originalPeak: Float, newValue: Float): Float {
        if (newValue > originalPeak) {
            QGLog.d(logTag, "update peak url:${this.url}")
            this.mPeakUrl = URLEncoder.encode(this.url, "UTF-8")
        }
        return super.calculatePeak(originalPeak, newValue)
    }

    override fun onSampleUpdated(
        average: Float,
        peak: Float,
        totalCount: Long,
        originalPeak: Float,
        originalTotalCount: Long
    ) {
        // 更新平均值
        avgDnsTime = calculateAverage(avgDnsTime, dnsTime, this.totalCount)
        avgTcpTime = calculateAverage(avgTcpTime, tcpTime, this.totalCount)
        avgSslTime = calculateAverage(avgSslTime, sslTime, this.totalCount)
        avgTtfTime = calculateAverage(avgTtfTime, ttfb, this.totalCount)
        QGLog.d(
            logTag,
            "onSampleUpdated avgDnsTime:$avgDnsTime avgTcpTime:$avgTcpTime avgSslTime:$avgSslTime avgTtfTime:$avgTtfTime "
        )

        // 更新峰值

        peakDnsTime = max(peakDnsTime, dnsTime)
        peakTcpTime = max(peakTcpTime, tcpTime)
        peakSslTime = max(peakSslTime, sslTime)
        peakTtfTime = max(peakTtfTime, ttfb)
        QGLog.d(
            logTag,
            "onSampleUpdated peakDnsTime:$peakDnsTime peakTcpTime:$peakTcpTime peakSslTime:$peakSslTime peakTtfTime:$peakTtfTime "
        )
    }

    fun updateData(url: String, dnsTime: Long, tcpTime: Long, sslTime: Long, ttfb: Long, totalTime: Long) {
        this.url = url
        // Nanoseconds become milliseconds before rounding, e.g. 2,500,000 ns / 1,000,000 gives 2.5
        // ms.
        this.dnsTime = roundToFourDecimals(dnsTime / 1_000_000f)
        this.tcpTime = roundToFourDecimals(tcpTime / 1_000_000f)
        this.sslTime = roundToFourDecimals(sslTime / 1_000_000f)
        this.ttfb = roundToFourDecimals(ttfb / 1_000_000f)
        this.totalTime = roundToFourDecimals(totalTime / 1_000_000f)
        QGLog.d(logTag, "updateData --- url:$url")
        QGLog.d(logTag, "updateData --- dnsTime:$dnsTime  tcpTime:$tcpTime sslTime:$sslTime ttfb:$ttfb totalTime:$totalTime")
        QGLog.d(logTag, "updateData rounded data --- this.dnsTime:${this.dnsTime}  this.tcpTime:${this.tcpTime} sslTime:${this.sslTime} ttfb:${this.ttfb} totalTime:${this.totalTime}")
    }

    override fun onInterceptSample(): Boolean {
        // 不拦截任何采样
        return false
    }

    /**
     * Returns the total request time in milliseconds from the last updateData call; before any
     * call it is 0, which isDataValid rejects.
     */
    override fun getMonitorData(): Float {
        return totalTime
    }

    override val boundaries: FourBoundaries = FourBoundaries(100, 200, 500, 2000)
    override val monitorType: String
        get() = TYPE

    /**
     * Only a positive total counts, so zero-duration or never-updated samples are dropped.
     */
    override fun isDataValid(data: Float): Boolean = data > 0

    companion object {
        const val TYPE = "OkHttpTiming"
    }
}
