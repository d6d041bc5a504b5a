package com.syvonix.lib.applet.modules.report.model

/** What a failed-start report adds: why the start failed. */
data class AppletStartFailEventPayload(
    private val desc: String
) : EventPayload()
