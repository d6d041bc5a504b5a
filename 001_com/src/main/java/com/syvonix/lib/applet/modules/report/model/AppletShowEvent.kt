/*
 * Models the report event for an applet being shown as a data class, forwarding all nine
 * constructor properties unchanged to the Event base after two fixed strings.
 */
package com.syvonix.lib.applet.modules.report.model

/**
 * Generated equals, hashCode and copy use only these nine properties, and every instance carries
 * the same key "applet_show", so two events differing only in payload compare unequal.
 */
data class AppletShowEvent(
    override val timestamp: Long,
    override val applet_id: String,
    override val applet_ver: String,
    override val applet_sequence: Int,
    override val is_gray: Boolean,
    override val basic_pack_version: String,
    override val organ_id: String,
    override val api_url: String,
    override val payload: EventPayload
) : Event<EventPayload>(
    "applet_show",
    "小程序显示",
    timestamp,
    applet_id,
    applet_ver,
    applet_sequence,
    is_gray,
    basic_pack_version,
    organ_id,
    api_url,
    payload
)
