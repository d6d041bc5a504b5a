/*
 * Implements ReporterApi by wrapping each report call in an AppletEvent and passing it to an
 * EventSink. The sink is created lazily on first use and then shared by both report methods.
 */
package com.syvonix.lib.applet.main.event

import com.syvonix.lib.applet.perf.profiler.EventSink

class EventRecorder : ReporterApi {
    private val profilerLazy = lazy { EventSink() }

    val profiler by profilerLazy

    override fun report(appId: String, eventName: String, timestamp: Long) {
        profiler.record(AppletEvent(appId, eventName, timestamp))
    }

    override fun reportToPackage(appId: String, packName: String, eventName: String, timestamp: Long) {
        profiler.recordForPackage(AppletEvent(appId, eventName, timestamp), packName)
    }
}
