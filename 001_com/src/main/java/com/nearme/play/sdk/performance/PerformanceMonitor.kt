/*
 * Runs the sampling pipeline shared by every concrete monitor. Each timer call to sample() first
 * passes the onInterceptSample gate, then reads one value from the subclass and validates it. A
 * valid value is rounded to four decimals, counted into a five-bucket histogram built from the
 * subclass's four boundaries, and folded into the running peak, average and total count. Values
 * beyond warningLine, in the direction set by isHigherAbnormal, are counted as abnormal. The
 * aggregate is then written as JSON to shared preferences. updateWarningLine sets the threshold
 * and phone level that the alarm check and the saved snapshot use.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.google.gson.Gson
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.SPUtil
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 性能监控抽象类
 * 统一处理采样数据计算、数据预处理、预警判断
 */
abstract class PerformanceMonitor(val context: Context, val gamePkg: String) : IPerformanceMonitor {
    companion object {
        /**
         * Counts consecutive invalid reads. Reaching this limit removes the monitor from
         * PerformanceManager, and any valid sample resets the counter.
         */
        private const val MAX_INVALID_SAMPLE_COUNT = 5

        const val PERFORMANCE_FILE = "PerformanceMonitor"

        // 对采样数据保留4位小数，返回Float类型的结果
        @JvmStatic
        fun roundToFourDecimals(value: Float): Float {
            // Converts through Double and rounds half-up, so 0.123456 becomes 0.1235.
            return BigDecimal(value.toDouble())
                .setScale(4, RoundingMode.HALF_UP)
                .toFloat()
        }
    }

    // 子类可重写该方法返回标签，便于日志区分
    open val logTag: String
        get() = "Performance_${monitorType}"

    var average = 0f // 平均值
    var peak = 0f // 峰值
    var abnormalityCount: Long = 0L // 异常次数
    var totalCount: Long = 0L // 总采样次数
    private var invalidSampleCount: Int = 0
    var isHigherAbnormal: Boolean = true // true表示高于预警值为异常，false表示低于预警值为异常
    /**
     * Counts calls to onInterceptSample in a cycle from 1 to 5.
     */
    private var mInterceptCount = 0

    /**
     * 核心采样方法：定时回调时调用
     */
    @Throws(UnsupportedEncodingException::class)
    override fun sample(usedTime: Int?) {
        // 拦截器控制
        if (onInterceptSample()) return

        // 获取当前数据值
        val currentData = getMonitorData()
        QGLog.d(logTag, "currentData:$currentData")

        // 数据有效性校验
        if (!isDataValid(currentData)) {
            invalidSampleCount++
            QGLog.e(logTag, "invalid data:$currentData invalidSampleCount:$invalidSampleCount")
            if (invalidSampleCount >= MAX_INVALID_SAMPLE_COUNT) {
                QGLog.e(logTag, "连续5次未获取到数据，结束当前监控")
                PerformanceManager.removeMonitor(this)
            }
            return
        }
        // Resetting here keeps the invalid count consecutive, so scattered bad reads never remove
        // the monitor.
        invalidSampleCount = 0

        // 原始数据保留4位小数
        val formattedData = roundToFourDecimals(currentData)
        QGLog.d(logTag, "formattedData:$formattedData")

        // 更新直方图采样
        updateIntervalCount(formattedData)

        // 新峰值
        // 平均值
        // 采样总次数
        val originalPeak = peak
        peak = calculatePeak(originalPeak, formattedData)
        QGLog.d(logTag, "peak:$peak")
        val oldAverage = average
        val oldTotalCount = totalCount
        average = calculateAverage(oldAverage, formattedData, oldTotalCount)
        QGLog.d(logTag, "average:$average")
        // The count is raised only after the average is computed, because calculateAverage weights
        // the old average by the old count. An old average of 20 over 3 samples plus a new value
        // of 24 gives (60 + 24) / 4 = 21.
        totalCount++
        QGLog.d(logTag, "totalCount:$totalCount")
        // 通知子类本次采样后的数据更新

        onSampleUpdated(formattedData, oldAverage, oldTotalCount, average, totalCount)
        // 预警逻辑：统计异常次数
        val isAlarm = if (isHigherAbnormal) formattedData > warningLine else formattedData < warningLine
        if (isAlarm) {
            abnormalityCount++
            QGLog.w(logTag, "数据超过阈值! value:$formattedData, warningLine:$warningLine, isHigherAbnormal:$isHigherAbnormal")
        }
        QGLog.d(logTag, "abnormalityCount:$abnormalityCount")
        // 日志记录当前聚合数据
        QGLog.d(logTag, "totalCount:$totalCount," +
                "formattedData:$formattedData,average:$average,peak:$peak,abnormalityCount:$abnormalityCount")
        // 直接保存当前聚合数据（不触发上报）
        saveAggregatedData(usedTime)

    }

    // 计算新平均值，平均值保留4位小数
    fun calculateAverage(oldAvg: Float, newValue: Float, count: Long): Float {
        return roundToFourDecimals((oldAvg * count + newValue) / (count + 1))
    }

    // 计算新峰值
    @Throws(UnsupportedEncodingException::class)
    open fun calculatePeak(originalPeak: Float, newValue: Float): Float {
        // With isHigherAbnormal false, the peak tracks the minimum instead of the maximum.
        return if (isHigherAbnormal) maxOf(originalPeak, newValue) else minOf(originalPeak, newValue)
    }

    // 每5次调用只放行一次采样
    override fun onInterceptSample(): Boolean {
        // Calls 1 to 4 return true and skip the sample. The 5th call returns false and resets the
        // counter, so one in five timer ticks is processed.
        mInterceptCount++
        if (mInterceptCount == 5) {
            mInterceptCount = 0
            return false
        }
        return true
    }

    // 抽象方法：由子类实现数据获取逻辑和数据有效性校验
    abstract fun getMonitorData(): Float

    abstract val boundaries: FourBoundaries
    abstract fun isDataValid(data: Float): Boolean

    open fun onSampleUpdated(
        value: Float,
        oldAverage: Float,
        oldTotalCount: Long,
        newAverage: Float,
        newTotalCount: Long
    ) {
        // 默认不处理，方差监控可覆写
    }

    /**
     * Returns null by default. A non-null value is rounded and saved with the snapshot.
     */
    open fun getVarianceValue(): Float? = null

    open fun saveAggregatedData(usedTime: Int?) {
        // 保存聚合数据逻辑
        try {
            val gson = Gson()
            val entity = PerformanceEntity(
                monitorType,
                gamePkg,
                average.toString(),
                peak.toString(),
                abnormalityCount.toString(),
                totalCount.toString(),
                usedTime.toString(),
                phoneLevel.toString(),
                warningLine.toString(),
                intervalCounts.joinToString(","),
                getVarianceValue()?.let { roundToFourDecimals(it) }
            )
            // Writes one JSON entry per monitorType and replaces the previous one, so the stored
            // values are the running totals after the latest valid sample.
            SPUtil.putString(context, PERFORMANCE_FILE, monitorType, gson.toJson(entity))
        } catch (th: Throwable) {
            // Any failure while serializing or storing is logged and swallowed, so saving never
            // aborts sample().
            QGLog.e(logTag, "saveAggregatedData:${th.message}", th)
        }
    }

    var phoneLevel: PerformanceManager.PhoneLevel = PerformanceManager.PhoneLevel.LOW
    var warningLine: Float = 0f
    
    
    /**
     * Sets the threshold for the alarm check in sample(). The integer is stored as a float.
     */
    fun updateWarningLine(phoneLevel: PerformanceManager.PhoneLevel, setWarningLine: Int) {
        QGLog.d(logTag, "phoneLevel:$phoneLevel setWarningLine:$setWarningLine")
        this.phoneLevel = phoneLevel
        warningLine = setWarningLine.toFloat()
    }

    /**
     * Boundaries are read once on first use; later changes to boundaries are ignored.
     */
    private val intervals by lazy {
        intArrayOf(
            boundaries.boundary1,
            boundaries.boundary2,
            boundaries.boundary3,
            boundaries.boundary4
        )
    }


    /**
     * Has one more bucket than there are boundaries: four boundaries give five counters, and the
     * last counter holds values at or above the highest boundary.
     */
    val intervalCounts: LongArray by lazy { LongArray(intervals.size + 1) { 0L } }


    // 更新直方图采样
    private fun updateIntervalCount(value: Float) {

        // 找到区间索引：第一个大于当前值的区间
        val index = intervals.indexOfFirst { value < it }.let { if (it == -1) intervals.size else it }
        intervalCounts[index]++
        val jsonHistogram = intervalCounts.contentToString()
        QGLog.d(logTag, "数据直方图: $jsonHistogram")
    }
}
