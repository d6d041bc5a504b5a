package com.oplus.pantanal.seedling.intelligent

import org.json.JSONObject

/**
 * One intelligent-service event of a quick app: when it happened, its code and name and its
 * parameters.
 */
data class IntelligentData(
    val timestamp: Long,
    val eventCode: Int,
    val event: String,
    val params: JSONObject?
)
