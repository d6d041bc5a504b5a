package com.heytap.nearx.track

import com.heytap.nearx.track.event.TrackEvent
import java.util.concurrent.ConcurrentHashMap

/** The V2 track context of one app id: the events committed to it. */
class TrackContext private constructor(val appId: Int) {
    private val events = java.util.concurrent.CopyOnWriteArrayList<TrackEvent>()

    fun record(event: TrackEvent) {
        events.add(event)
    }

    fun events(): List<TrackEvent> = events.toList()

    companion object {
        private val contexts = ConcurrentHashMap<Int, TrackContext>()

        @JvmStatic
        fun get(appId: Int): TrackContext = contexts.getOrPut(appId) { TrackContext(appId) }
    }
}
