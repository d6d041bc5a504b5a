/*
 * Holds a mutable debug flag for the entry with this id.
 */
package com.syvonix.lib.applet.db.entity

internal data class FinAppletExtInfo(
    val id: String,
    var enableDebug: Boolean
)
