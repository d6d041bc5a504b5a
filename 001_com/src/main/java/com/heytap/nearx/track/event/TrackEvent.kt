package com.heytap.nearx.track.event

import com.heytap.nearx.track.TrackContext

/** A V2 track event: a group, an id and its fields, committed to a [TrackContext]. */
class TrackEvent(val eventGroup: String, val eventId: String) {
    private val fields = LinkedHashMap<String, String>()

    fun add(key: String, value: String): TrackEvent = apply { fields[key] = value }

    fun fields(): Map<String, String> = fields

    fun commit(context: TrackContext) {
        context.record(this)
    }
}
