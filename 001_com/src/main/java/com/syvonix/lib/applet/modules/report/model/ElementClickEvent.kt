/*
 * Models the report event for a click on an applet element, forwarding all nine constructor
 * properties unchanged to the Event base after two fixed strings.
 */
package com.syvonix.lib.applet.modules.report.model

/**
 * The Event base gets the same property values in declaration order, and every instance carries
 * the fixed key "element_click" whatever the payload holds.
 */
data class ElementClickEvent(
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
    "element_click",
    "小程序元素点击",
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
