package com.oplus.pay.opensdk.statistic.statistic

/**
 * Serializes any receiver through the shared GSON instance.
 */
fun Any.toJson(): String = GSON.toJson(this)
