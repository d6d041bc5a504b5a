/*
 * Sends the collected pairs to the V1 statistics library as a custom event, after logging them.
 */
package com.heytap.nearx.net.track

import android.content.Context
import app.core.TrackLogger
import com.heytap.statistics.NearMeStatistics
import com.heytap.statistics.event.CustomEvent

internal class V1TrackAdapter(private val context: Context, private val trackLogger: TrackLogger) : TrackAdapter() {

    override fun track(appId: Int, categoryId: String, eventId: String) {
        trackLogger.log("TrackAdapter", "V1TrackAdapter.track ${getData()}")
        // Unlike the V2 and V3 adapters, this one passes on both appId and categoryId.
        NearMeStatistics.onBaseEvent(context, appId, CustomEvent(categoryId, eventId, getData()))
    }
}
