/*
 * Pairs a fixed start time with an end time set later.
 */
package com.oplus.nearx.track.internal.model

data class EventTimer(val startTime: Long, var endTime: Long) {}
