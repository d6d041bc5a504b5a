/*
 * Payload for applet_hide events: a nullable path and a duration, both private.
 */
package com.syvonix.lib.applet.modules.report.model

data class AppletHideEventPayload(
    private val path: String?,
    private val duration: Long

) : EventPayload()
