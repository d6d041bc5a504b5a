package com.heytap.nearx.net.track

import android.content.Context
import app.core.TrackLogger
import com.heytap.nearx.taphttp.statitics.StatisticCallback

/** Hands the collected event to the app's own statistics channel. */
internal class CustomTrackAdapter(
    private val context: Context,
    private val callback: StatisticCallback,
    private val trackLogger: TrackLogger
) : TrackAdapter() {
    override fun track(appId: Int, categoryId: String, eventId: String) {
        trackLogger.log("TrackAdapter", "CustomTrackAdapter.track ${getData()}")
        callback.recordCustomEvent(context, appId, categoryId, eventId, getData())
    }
}
