/*
 * Keeps a bounded list of performance entries for an applet, pairs trace start and end events into
 * measured entries, passes each entry to the log delegate, and pushes matching entries to the
 * service JS bridge while observation is on. traceEventStart parks an entry in pendingTraces.
 * traceEventEnd finds its partner, fills in duration and start time, and hands the result to
 * addPerformance, which trims the buffer, stores, logs and notifies. The observer settings and
 * buffer size are plain fields that are read on each add.
 */
package com.syvonix.lib.applet.performance

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log_delegate.LogDelegateManager
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.sdk.model.Performance
import java.util.concurrent.CopyOnWriteArrayList

class PerformanceManagerImpl(private val host: Host) : IAppletPerformanceManager {

    private var observerEnabled = false
    /**
     * Null or empty means every non-inner entry type is forwarded to observers.
     */
    private var entryTypes: List<String>? = null
    private val performanceList: CopyOnWriteArrayList<Performance> = CopyOnWriteArrayList()
    private val pendingTraces = CopyOnWriteArrayList<Performance>()
    /**
     * Cap on non-inner entries in performanceList; inner entries are stored without counting
     * toward it.
     */
    private var bufferSize = 30

    override fun addPerformance(performance: Performance) {
        performance.run {
            FLog.d(TAG,
                "addPerformance: $entryType $name $duration${lazyLoadTime?.toLong()?.let { " lazyLoadTime:$it" } ?: ""}")
        }
        //内层事件不占用缓冲区
        if (!performance.isInnerEntry) {
            // Drops the oldest entries until fewer than bufferSize non-inner ones remain, so the
            // new entry fits; inner entries removed on the way do not lower count. Example:
            // bufferSize 30 with 30 non-inner entries at the front takes one removal, count
            // becomes 29 and trimming stops.
            var count = performanceList.count { !it.isInnerEntry }
            fun trimBuffer() {
                if (count >= bufferSize) {
                    if (!performanceList.removeAt(0).isInnerEntry) {
                        count--
                    }
                    trimBuffer()
                }
            }
            trimBuffer()
        }
        performanceList.add(performance)
        LogDelegateManager.logPerformance(host.finAppInfo, performance)
        notifyObservers(performance)
    }

    override fun traceEventEnd(performance: Performance) {
        // The first pending start with the same entry type and name wins, and a null tag on the
        // end event matches any tag. If nothing matches, the end entry is still added as it is.
        pendingTraces.find {
            it.entryType == performance.entryType &&
                    it.name == performance.name &&
                    (performance.tag == null || it.tag == performance.tag)
        }?.let { start ->
            performance.run {
                // Null start times count as 0. Example: start 1000 and end 1250 give duration 250,
                // then startTime becomes 1000.
                duration = (this.startTime ?: 0L) - (start.startTime ?: 0L)
                startTime = start.startTime
                // Only route navigation copies the referrer fields from the start event.
                if (entryType == "navigation" && name == "route") {
                    referrerPageId = start.referrerPageId
                    referrerPath = start.referrerPath
                }
            }
            // Removing the matched start keeps it from pairing with a later end event.
            pendingTraces.remove(start)
        }

        performance.run {
            FLog.d(TAG,
                "trace event end: $entryType $name $duration${lazyLoadTime?.toLong()?.let { " lazyLoadTime:$it" } ?: ""}")
        }
        addPerformance(performance)
    }

    override fun traceEventStart(performance: Performance) {
        performance.run {
            FLog.d(TAG,
                "trace event start: $entryType $name $startTime")
        }
        pendingTraces.add(performance)
    }

    private fun notifyObservers(performance: Performance) {
        if (!observerEnabled) {
            return
        }
        if (performance.isInnerEntry) {
            return
        }
        entryTypes?.let {
            if (it.isNotEmpty()) {
                if (!it.contains(performance.entryType)) {
                    return
                }
            }
        }

        // Each entry is sent on its own, wrapped as a one-element data array.
        host.sendToServiceJSBridge(
            "onPerformanceObserver",
            """{"data":[${gSon.toJson(performance)}]}"""
        )
    }

    override fun enablePerformanceObserver(enabled: Boolean, entryTypes: List<String>) {
        observerEnabled = enabled
        this.entryTypes = entryTypes
    }

    /**
     * Returns the live list, so later adds and trims show through to the caller.
     */
    override fun getPerformanceList(): List<Performance> {
        return performanceList
    }

    /**
     * Takes effect on the next non-inner add; nothing is trimmed here.
     */
    override fun setPerformanceBufferSize(size: Int) {
        bufferSize = size
    }

    companion object {
        private const val TAG = "PerformanceManagerImpl"
    }
}
