package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep

/**
 * One blacklist rule as the cloud config hands it in, keyed "eventType_eventId" like the event
 * rules.
 */
@Keep
data class EventBlackEntity(
    val eventType: String = "",
    val eventId: String = "",
    val blackKey: String = "",
    val operationBlackList: String = ""
)
