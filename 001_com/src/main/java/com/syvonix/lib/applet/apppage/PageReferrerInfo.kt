/*
 * Holds a page title and path, which are mutable and empty by default.
 */
package com.syvonix.lib.applet.apppage

data class PageReferrerInfo(
        var title: String = "",
        var pagePath: String = ""
)
