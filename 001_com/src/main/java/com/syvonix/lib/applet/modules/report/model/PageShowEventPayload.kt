package com.syvonix.lib.applet.modules.report.model

/** What a page-show report adds: the page's id and path. */
data class PageShowEventPayload(
    private val page_id: String,
    private val path: String
) : EventPayload()
