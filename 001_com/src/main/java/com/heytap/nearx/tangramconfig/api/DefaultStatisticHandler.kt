package com.heytap.nearx.tangramconfig.api

import android.content.Context
import app.core.TrackLogger

/**
 * Used when the app sets no statistic handler: events are only logged.
 */
internal class DefaultStatisticHandler(context: Context, private val logger: TrackLogger) : StatisticHandler {
    override fun recordCustomEvent(
        context: Context,
        eventType: Int,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        logger.d("Statistics", "event[$eventType/$categoryId/$eventId] $map")
    }
}
