/*
 * Reports the last frame rate pushed in through updateFps instead of measuring it, so a sample
 * returns whatever the caller last set, or -1 before any call. It never intercepts sampling. After
 * each accepted sample, onSampleUpdated receives the value and the old and new running averages,
 * and it keeps a sample variance with Welford's incremental method.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.nearme.play.log.QGLog

class FpsMonitor(context: Context, gamePkg: String) : PerformanceMonitor(context, gamePkg) {

    companion object{
        const val TYPE = "FPS"
    }

    private var currentFps = -1

    init {
        isHigherAbnormal = false
        peak = 120F
        currentFps = -1
    }

    private var varianceM2 : Double = 0.0
    private var varianceValue : Double = 0.0

    override val monitorType: String
        get() = TYPE

    override val boundaries: FourBoundaries = FourBoundaries(15,30,45,55)

    override fun getMonitorData(): Float {
        QGLog.i(logTag,"currentFps:$currentFps ")
        return currentFps.toFloat()
    }


    override fun isDataValid(data: Float): Boolean {
        // The initial -1 fails this check, so samples taken before updateFps is first called are
        // invalid.
        return 0 <= data && data <= 122
    }

    override fun onInterceptSample(): Boolean {
        return false //不拦截
    }

    fun updateFps(currentFps: Int){
        this.currentFps = currentFps
    }

    override fun getVarianceValue(): Float? {
        return varianceValue.toFloat()
    }

    override fun onSampleUpdated(
        data: Float,
        oldAverage: Float,
        oldTotalCount: Long,
        newAverage: Float,
        newTotalCount: Long
    ) {
        if(newTotalCount <= 0){
            return
        }
        // 增量更新方差
        val delta = data.toDouble() - oldAverage
        // The new mean is recomputed here from oldAverage and oldTotalCount + 1. For example, with
        // samples 60 then 50: the first adds 60·(60−60)=0; the second has delta −10, new mean 55,
        // and adds −10·(50−55)=50, so the variance is 50/1 = 50.
        varianceM2 += delta * (data - (oldAverage + delta / (oldTotalCount + 1)))
        varianceValue = if (newTotalCount > 1) varianceM2 / (newTotalCount - 1) else 0.0

        QGLog.i(logTag,"varianceValue:$varianceValue, count:$newTotalCount, avg:$newAverage")
    }
}
