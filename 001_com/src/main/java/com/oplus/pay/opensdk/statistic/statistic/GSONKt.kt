/*
 * Shares one Gson instance so that any object can be turned into JSON through toJson.
 */
package com.oplus.pay.opensdk.statistic.statistic

import com.google.gson.Gson

internal val GSON = Gson()

fun Any.toJson(): String = GSON.toJson(this)
