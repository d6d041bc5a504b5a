/*
 * Holds an action with creation time, a start/end flag and optional JSON data and options.
 */
package com.oplus.pantanal.seedling.bean

import org.json.JSONObject

data class SeedlingIntent(
    val timestamp: Long = System.currentTimeMillis(),
    val action: String,
    val flag: SeedlingIntentFlagEnum = SeedlingIntentFlagEnum.START,
    val data: JSONObject? = null,
    val options: JSONObject? = null
)
