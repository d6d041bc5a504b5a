/*
 * Pairs a page path with its page id; equality compares both.
 */
package com.syvonix.lib.applet.modules.report.model

data class PageEventInfo(
    val pagePath: String,
    val pageId: String
)
