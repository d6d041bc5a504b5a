package com.syvonix.lib.applet.modules.report.model

import com.google.gson.JsonObject

/**
 * One report of what an applet did: the event's type and display name, when it happened, the
 * applet it belongs to, and the event-specific [payload]. [from] and [userId] are filled in when
 * the event is recorded.
 */
abstract class Event<T>(
    open val type: String,
    open val name: String,
    open val timestamp: Long,
    open val applet_id: String,
    open val applet_ver: String,
    open val applet_sequence: Int,
    open val is_gray: Boolean,
    open val basic_pack_version: String,
    open val organ_id: String,
    open val api_url: String,
    open val payload: T?,
    open val custom_data: JsonObject? = null
) {
    var from: Int = 0
    var userId: String? = null
}
