@file:JvmName("ReportEvents")

package com.syvonix.lib.applet.modules.report.model

import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.common.gSon
import java.util.UUID

/** The stored form of [event], under a new id. */
fun <T> toReportEvent(event: Event<T>): ReportEvent = ReportEvent(
    UUID.randomUUID().toString(),
    event.api_url,
    event.applet_id,
    event.userId,
    event.from,
    gSon.toJson(event)
)
