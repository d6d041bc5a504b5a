package com.syvonix.lib.applet.sdk.model

/**
 * A search of the applets of the store at [apiServer] for [text].
 */
data class SearchAppletRequest(
        var apiServer: String,
        var text: String
)
