package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep

/**
 * One event's rule as the cloud config hands it in; eventType is the event group and rules are
 * keyed "eventType_eventId".
 */
@Keep
data class EventRuleEntity(
    val eventType: String = "",
    val eventId: String = "",
    val headSwitch: Long = 0,
    val trackType: Int = 0,
    val uploadType: Int = 0,
    val dataType: Int = 0,
    val samplingIntervals: String = "",
    val acceptNetType: String = ""
)
