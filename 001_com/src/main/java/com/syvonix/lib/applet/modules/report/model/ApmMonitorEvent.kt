package com.syvonix.lib.applet.modules.report.model

import com.google.gson.JsonObject

/** A performance-monitoring report whose type, name and payload all come from the caller. */
data class ApmMonitorEvent(
    override val type: String,
    override val name: String,
    override val timestamp: Long,
    override val applet_id: String,
    override val applet_ver: String,
    override val applet_sequence: Int,
    override val is_gray: Boolean,
    override val basic_pack_version: String,
    override val organ_id: String,
    override val api_url: String,
    override val payload: JsonObject

) : Event<JsonObject>(
    type = type,
    name = name,
    timestamp = timestamp,
    applet_id = applet_id,
    applet_ver = applet_ver,
    applet_sequence = applet_sequence,
    is_gray = is_gray,
    basic_pack_version = basic_pack_version,
    organ_id = organ_id,
    api_url = api_url,
    payload = payload
)
