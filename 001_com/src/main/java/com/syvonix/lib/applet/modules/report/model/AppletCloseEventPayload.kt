package com.syvonix.lib.applet.modules.report.model

/** What an applet-close report adds: when the applet was started and closed, and the page it was on. */
data class AppletCloseEventPayload(
    private val start_time: Long,
    private val end_time: Long,
    private val path: String
) : EventPayload()
