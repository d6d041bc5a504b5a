package com.syvonix.lib.applet.modules.report.model

/** Report event of a failed download; [type] and [name] tell whether of an applet or of the framework. */
data class DownloadFailEvent(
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
    override val payload: AccessExceptionEventPayload
) : Event<EventPayload>(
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
