package com.syvonix.lib.applet.modules.report.model

/** What an applet-start report adds: a description, how long the start took, how it was started, and the first page. */
data class AppletStartEventPayload(
    private val desc: String,
    private val duration: Long,
    private val start_type: String,
    private val path: String
) : EventPayload()
