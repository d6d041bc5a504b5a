/*
 * Implements StatisticHandler with an empty recordCustomEvent, so every event passed to it is
 * dropped without being stored or sent.
 */
package com.oplus.nearx.cloudconfig.api

import android.content.Context

import com.oplus.common.Logger

internal class DefaultStatisticHandler(context: Context, private val logger: Logger) : StatisticHandler {
    override fun recordCustomEvent(
        context: Context,
        eventType: Int,
        categoryId: String,
        eventId: String,
        map: Map<String?, String?>
    ) {
    }


}
