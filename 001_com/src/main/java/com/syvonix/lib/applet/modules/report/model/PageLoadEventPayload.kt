/*
 * Holds the page id, load time and path carried by a page-load event.
 */
package com.syvonix.lib.applet.modules.report.model

data class PageLoadEventPayload(
    private val page_id: String,
    private val load_time: Long,
    private val path: String
) : EventPayload()
