package com.syvonix.lib.applet.db.entity

/**
 * A report event as it waits in the local store for upload: its id, the server it goes to, the
 * applet, the user, where the applet was opened from, and the event itself as JSON.
 */
data class ReportEvent(
    val id: String,
    val apiUrl: String,
    val applet_id: String,
    val userId: String?,
    val from: Int,
    val payload: String
)
