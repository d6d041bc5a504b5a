/*
 * Identifies an event by the pair of its group and its id.
 */
package com.oplus.nearx.track.internal.model

data class TrackEvent(val eventGroup: String, val eventId: String)
