package com.heytap.nearx.taphttp.statitics

import android.content.Context

/** The app's own statistics channel for the SDK's events (used instead of the track SDK when set). */
interface StatisticCallback {
    fun recordCustomEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>)
}
