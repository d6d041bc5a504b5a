package com.syvonix.lib.applet.modules.report.model

import com.syvonix.lib.applet.modules.common.gSon

/**
 * The event report config as kept on the device: whether to report, the batch count, interval (ms)
 * and size (bytes) thresholds, the event types reported, and when it was fetched ([cacheTime], ms;
 * -1 for the defaults never fetched).
 */
data class ReportConfigCache(
    val reportable: Boolean,
    val reportCountThreshold: Int,
    val reportInterval: Long,
    val reportMsgSizeThreshold: Int,
    val reportMsgTypes: List<String>?,
    val cacheTime: Long
) {
    fun toJson(): String = gSon.toJson(this)

    companion object {
        /** Null for an empty or unreadable string. */
        @JvmStatic
        fun fromJson(json: String?): ReportConfigCache? {
            if (json.isNullOrBlank()) {
                return null
            }
            return try {
                gSon.fromJson(json, ReportConfigCache::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
