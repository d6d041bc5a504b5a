/*
 * Computes this process's CPU usage as a share of all cores over the interval between two calls to
 * getMonitorData, keeping the previous wall-clock and process CPU timestamps in fields. The first
 * call only records that baseline and returns -1. Each later call divides the CPU time spent by
 * the elapsed real time, scales it by the core count read at construction, and moves the baseline
 * forward.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import android.os.Process
import android.os.SystemClock
import com.nearme.play.log.QGLog

class CpuMonitor(context: Context, gamePkg:String): PerformanceMonitor(context, gamePkg) {

    companion object{
        const val TYPE = "Cpu"
    }

    private var mLastCpuTime = 0L
    private var mLastRealTime = 0L
    private var mCpuCount = 1

    override val monitorType: String
        get() = TYPE

    init {
        mCpuCount = Runtime.getRuntime().availableProcessors()
    }

    override fun getMonitorData(): Float {
        if (mLastRealTime == 0L) {
            // 初次获取时间戳，不获取时间戳不计算
            mLastRealTime = SystemClock.elapsedRealtime();
            mLastCpuTime = Process.getElapsedCpuTime();
            QGLog.i(logTag,"初次获取时间戳，不计算cpu占用")
            return -1F
        }
        val nowRealTime: Long = SystemClock.elapsedRealtime();
        val nowCpuTime: Long = Process.getElapsedCpuTime();
        var usage = (nowCpuTime - mLastCpuTime) * 100F / (nowRealTime - mLastRealTime);
        QGLog.i(logTag,"cpu usage:$usage")
        usage /= mCpuCount;
        mLastRealTime = nowRealTime;
        mLastCpuTime = nowCpuTime;
        QGLog.i(logTag,"除以cpu核心数后:$usage%")
        return usage
    }

    override fun isDataValid(data: Float): Boolean {
        // The -1 from the first call fails this check, and so does an exact 0.
        return data > 0 && data <= 100
    }

    override val boundaries: FourBoundaries = FourBoundaries(5,15,25,40)
}
