/*
 * Records a custom statistics event, like StatHandler but with an integer event id.
 */
package com.heytap.nearx.tangramconfig.api

import android.content.Context

interface StatisticHandler {

    fun recordCustomEvent(context: Context, eventId: Int, category: String, statContent: String, params: Map<String, String>)
}
