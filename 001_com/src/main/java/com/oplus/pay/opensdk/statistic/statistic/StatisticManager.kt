package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil

/**
 * Pay SDK statistics events. Stand-in: the pay statistics upload service is not rebuilt here, so
 * each event is written to the pay log only.
 */
object StatisticManager {

    fun onEvent(context: Context, eventId: String, params: Map<String, String>) {
        PayLogUtil.d("$eventId $params")
    }

    fun onEvent2(context: Context, eventId: String, params: Map<String, String>) {
        onEvent(context, eventId, params)
    }
}
