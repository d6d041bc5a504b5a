/*
 * Turns batches of per-frame render times, given in nanoseconds through updateData, into one
 * sample in milliseconds per call. The sample is the batch mean, while the peak takes the slowest
 * single frame. Every call is sampled. A missing or empty batch yields -1, which is rejected as
 * invalid.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.nearme.play.log.QGLog

/**
 * 设备渲染时长监控实现
 * 边界值设定（60FPS渲染周期为16.67ms）
 * 区间（单位ms）：[0, 17) [17, 22) [22, 33) [33, 67) [67, +∞)
 */
class RenderTimeMonitor(context: Context, gamePkg: String) : PerformanceMonitor(context, gamePkg) {
    companion object {
        const val TYPE = "RenderTime"
    }

    /**
     * Holds the latest batch. It is kept after sampling, so the next sample reuses it unless
     * updateData replaces it.
     */
    private var mRenderTimeArray: LongArray? = null

    override val boundaries = FourBoundaries(17, 22, 33, 67)

    override fun calculatePeak(originalPeak: Float, newValue: Float): Float {
        // Frames of 16 ms and 18 ms give a sample of 17 but a peak of 18.
        return mRenderTimeArray?.takeIf { it.isNotEmpty() }?.maxOrNull()?.let {
            val arrayMaxNano = it.toFloat()
            val arrayMaxMs = roundToFourDecimals(arrayMaxNano / 1_000_000f)
            QGLog.d(logTag, "calculatePeak arrayMaxNano:$arrayMaxNano, arrayMaxMs:$arrayMaxMs")
            maxOf(originalPeak, arrayMaxMs)
        }?: originalPeak
    }

    override val monitorType = TYPE

    // ! 获取监控数据
    override fun getMonitorData(): Float = mRenderTimeArray?.takeIf { it.isNotEmpty() }?.let {
        val averageNano = it.sum().toFloat() / it.size.toFloat()
        val averageMs = averageNano / 1_000_000f
        QGLog.d(logTag, "getMonitorData averageNano:$averageNano, averageMs:$averageMs")
        roundToFourDecimals(averageMs)
    } ?: run {
        QGLog.e(logTag, "mRenderTimeArray is empty")
        -1f
    }

    /**
     * Overrides the one-in-five gating so every call is sampled.
     */
    override fun onInterceptSample(): Boolean {
        return false
    }

    fun updateData(renderTimeArray: LongArray) {
        mRenderTimeArray = renderTimeArray
        QGLog.d(logTag, "mRenderTimeArray size:${mRenderTimeArray?.size}, data:${mRenderTimeArray?.contentToString()}")
    }

    override fun isDataValid(data: Float): Boolean = data > 0f
}
