package com.syvonix.lib.applet.perf.profiler

import com.syvonix.lib.applet.main.event.AppletEvent

/**
 * Keeps the applet events reported to it, in the order they came, and those of each package apart.
 */
class EventSink {

    val events = mutableListOf<AppletEvent>()

    val packageEvents = mutableMapOf<String, MutableList<AppletEvent>>()

    @Synchronized
    fun record(event: AppletEvent) {
        events.add(event)
    }

    @Synchronized
    fun recordForPackage(event: AppletEvent, packName: String) {
        events.add(event)
        packageEvents.getOrPut(packName) { mutableListOf() }.add(event)
    }
}
