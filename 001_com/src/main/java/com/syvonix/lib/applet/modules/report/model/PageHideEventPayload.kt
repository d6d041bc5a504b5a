package com.syvonix.lib.applet.modules.report.model

/** What a page-hide report adds: the page's id, how long it was shown, and its path. */
data class PageHideEventPayload(
    private val page_id: String,
    private val duration: Long,
    private val path: String
) : EventPayload()
