package com.syvonix.lib.applet.rest.model

/**
 * How the SDK reports events: whether at all, the batch thresholds and which event types.
 */
data class ReportConfig(
    val reportable: Boolean,
    val reportCountThreshold: Int,
    val reportInterval: Long,
    val reportMsgSizeThreshold: Int,
    val reportMsgTypes: List<String>?
)
