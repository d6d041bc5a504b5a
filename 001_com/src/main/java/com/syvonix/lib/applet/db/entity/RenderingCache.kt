package com.syvonix.lib.applet.db.entity

/**
 * A page's initial rendering data as the page saved it, under an id made from the applet and the page path.
 */
data class RenderingCache(val id: String, val data: String)
