/*
 * Carries a list of FetchBindAppletInfo items with a separately reported total count.
 */
package com.syvonix.lib.applet.sdk.model

data class FetchBindAppletResponse(
    val items: List<FetchBindAppletInfo>,
    val total: Int
)
