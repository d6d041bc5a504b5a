package com.syvonix.lib.applet.db.entity

/**
 * One user's use of an applet as UsedAppletStore keeps it: when it was last used and how often.
 */
data class UsedApplet(
    val id: String,
    val timeLastUsed: Long,
    val numberUsed: Int,
    val userId: String?
)
