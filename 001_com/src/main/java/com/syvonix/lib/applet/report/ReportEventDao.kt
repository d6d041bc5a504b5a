/*
 * Declares the operations for storing, sending and reading back report events, without
 * implementing them. Every single-event method begins with the same seven values: id, version,
 * sequence, isGrayVersion, frameworkVersion, groupId and apiServer. They differ only in the extras
 * that follow, such as duration, a tag or label, start and end times, a payload or a second
 * reportSequence. saveEvents and queryEvents work on lists of ReportEvent keyed by an id, and
 * saveEntity accepts any ReportEntity. The interface fixes no order of calls.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.db.entity.ReportEvent

interface ReportEventDao {

    /**
     * Generic over the nested ReportEntity interface, which declares no members, so any type that
     * implements it can be passed.
     */
    fun <T : ReportEntity> saveEntity(entity: T)

    fun saveEvent(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long
    )

    /**
     * Takes a separate reportSequence Int after duration as well as sequence; both are Int, so
     * swapping them compiles without complaint.
     */
    fun sendLaunchEvent(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long,
        reportSequence: Int
    )

    fun saveEventWithPayload(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        payload: String,
        duration: Long
    )

    fun saveEventWithTimingAndPayload(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        startTime: Long,
        endTime: Long,
        duration: Long,
        payload: String
    )

    fun saveEventWithTimingAndLabel(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        startTime: Long,
        endTime: Long,
        type: String
    )

    fun saveCustomEvent(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long,
        tag: String
    )

    /**
     * startTime is a Long while endTime is a String, so the two cannot be passed interchangeably.
     */
    fun saveEventWithLabel(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long,
        tag: String,
        startTime: Long,
        endTime: String,
        type: String
    )

    /**
     * Here endTime is a String and payload a Long, and there is no duration.
     * saveEventWithPayloadAndDuration adds a trailing duration Long right after payload, so a swap
     * of those two Longs would compile.
     */
    fun saveEventWithPayloadAndTiming(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        endTime: String,
        payload: Long
    )

    fun saveEventWithPayloadAndDuration(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        endTime: String,
        payload: Long,
        duration: Long
    )

    fun saveEventWithPayloadAndLabel(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        endTime: String,
        payload: Long,
        label: String
    )

    /**
     * Batch counterpart of the single-event methods: the list carries whole ReportEvent rows, so
     * none of the shared seven fields are passed separately.
     */
    fun saveEvents(id: String, events: List<ReportEvent>)

    fun sendEventWithSequence(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long
    )

    /**
     * Same parameter list as sendLaunchEvent, ending with duration and then reportSequence.
     */
    fun sendEventWithLabel(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        duration: Long,
        reportSequence: Int
    )

    fun sendEvent(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        duration: Long
    )

    fun sendEventWithLabelAndTiming(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        endTime: String,
        payload: Long,
        duration: Long
    )

    fun sendEventWithLabelAndPayload(
        id: String,
        version: String,
        sequence: Int,
        isGrayVersion: Boolean,
        frameworkVersion: String,
        groupId: String,
        apiServer: String,
        tag: String,
        endTime: String,
        payload: Long
    )

    /**
     * The result is nullable, so callers must handle both null and an empty list; no range is
     * enforced on count here.
     */
    fun queryEvents(id: String, count: Int): List<ReportEvent>?

    interface ReportEntity
}
