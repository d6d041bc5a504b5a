package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.sdk.model.Performance

/**
 * Collects an applet's performance entries: finished entries, and traced ones whose duration runs
 * from a start entry to its matching end entry.
 */
interface IAppletPerformanceManager {

    fun addPerformance(performance: Performance)

    fun traceEventStart(performance: Performance)

    fun traceEventEnd(performance: Performance)

    /** Sends new entries of [entryTypes] (all types when empty) to the applet while [enabled]. */
    fun enablePerformanceObserver(enabled: Boolean, entryTypes: List<String>)

    fun getPerformanceList(): List<Performance>

    fun setPerformanceBufferSize(size: Int)
}
