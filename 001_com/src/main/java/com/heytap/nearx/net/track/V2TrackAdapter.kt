/*
 * Copies the collected pairs into a V2 event and commits it to the context for the given appId.
 */
package com.heytap.nearx.net.track

import app.core.TrackLogger
import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.event.TrackEvent

internal class V2TrackAdapter(private val trackLogger: TrackLogger) : TrackAdapter() {

    override fun track(appId: Int, categoryId: String, eventId: String) {
        trackLogger.log("TrackAdapter", "V2TrackAdapter.track ${getData()}")
        // The first argument is empty, and categoryId goes unused.
        with(TrackEvent("", eventId)) {
            getData().forEach {
                add(it.key, it.value)
            }
            commit(TrackContext.get(appId))
        }
    }
}
