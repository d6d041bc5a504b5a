/*
 * Sends the collected pairs as a JSON object through the V3 statistics instance.
 */
package com.heytap.nearx.net.track

import app.core.TrackLogger
import com.oplus.nearx.track.TrackApi

internal class V3TrackAdapter(private val trackLogger: TrackLogger) : TrackAdapter() {

    override fun track(appId: Int, categoryId: String, eventId: String) {
        trackLogger.log("TrackAdapter", "V3TrackAdapter.track ${getData()}")
        // appId is ignored here, and the fixed instance is used instead.
        TrackApi.getInstance(20214).track(categoryId, eventId, toJSONObject(getData()))
    }
}
