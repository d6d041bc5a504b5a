package com.syvonix.lib.applet.modules.report.model

/** What an access-exception report adds: the URL refused and why. */
data class AccessExceptionEventPayload(
    private val url: String,
    private val desc: String
) : EventPayload()
