/*
 * Holds paging parameters for a favorite applet list request to a given API server, defaulting to
 * page 1 with 20 items per page.
 */
package com.syvonix.lib.applet.sdk.model

data class FavoriteAppletListRequest (
        var apiServer: String,
        val pageNo: Int = 1,
        val pageSize: Int = 20
)
