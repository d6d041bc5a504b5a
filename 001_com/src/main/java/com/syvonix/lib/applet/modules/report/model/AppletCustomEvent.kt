/*
 * Describes a custom report event as a data class. It passes every field it receives straight to
 * the Event base constructor and adds the fixed type tag "custom_event" and a fixed display name.
 */
package com.syvonix.lib.applet.modules.report.model

import com.google.gson.JsonObject

/**
 * Unlike the hide and launch events, this one also forwards a custom_data JsonObject to the base
 * class.
 */
data class AppletCustomEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override val applet_ver: String,
    override val applet_sequence: Int,
    override val is_gray: Boolean,
    override val basic_pack_version: String,
    override val organ_id: String,
    override val api_url: String,
    override val payload: EventPayload,
    override val custom_data: JsonObject

) : Event<EventPayload>(
    type = "custom_event",
    name = "自定义事件",
    timestamp = timestamp,
    applet_id = applet_id,
    applet_ver = applet_ver,
    applet_sequence = applet_sequence,
    is_gray = is_gray,
    basic_pack_version = basic_pack_version,
    organ_id = organ_id,
    api_url = api_url,
    payload = payload,
    custom_data = custom_data
)
