package com.heytap.statistics

import android.content.Context
import com.heytap.statistics.event.CustomEvent

/**
 * The first-generation statistics SDK (V1). This app does not ship it, so its switch reads off and
 * the network SDK never reports through it; [onBaseEvent] keeps the last event for inspection.
 */
object NearMeStatistics {
    @Volatile
    var lastEvent: CustomEvent? = null
        private set

    @JvmStatic
    fun isSwitchOn(context: Context): Boolean = false

    @JvmStatic
    fun onBaseEvent(context: Context, appId: Int, event: CustomEvent) {
        lastEvent = event
    }
}
