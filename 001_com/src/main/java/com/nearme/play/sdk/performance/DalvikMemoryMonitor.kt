/*
 * Reports the heap in use by this process (total minus free memory) in megabytes, logging the
 * kilobyte figure first.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.nearme.play.log.QGLog

class DalvikMemoryMonitor(context: Context, gamePkg: String) : PerformanceMonitor(context, gamePkg) {

    companion object{
        const val TYPE = "DalvikMemory"
    }

    override val monitorType: String
        get() = TYPE

    override fun getMonitorData(): Float {
        val dalvikUsed = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory()}
        val dalvikUsedKB = dalvikUsed / 1024
        QGLog.i(logTag,"usedDalvikMemory:$dalvikUsedKB KB ")
        // For example, 52,428,800 bytes becomes 51,200 KB and then 50.0. The KB step is integer
        // division, so any remainder below 1 KB is dropped.
        return dalvikUsedKB / 1024F
    }


    override fun isDataValid(data: Float): Boolean {
        return data > 0 && data < 1000
    }

    override val boundaries: FourBoundaries = FourBoundaries(18,27,35,50)
}
