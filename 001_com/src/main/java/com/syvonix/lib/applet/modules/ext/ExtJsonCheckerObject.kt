package com.syvonix.lib.applet.modules.ext

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON parameter checks called as ExtJsonChecker.x.
 */
object ExtJsonChecker {

    @JvmStatic
    fun isEmptyJsonObject(json: JSONObject?): Boolean = json == null || json.length() == 0

    @JvmStatic
    fun isNullOrEmptyJsonObject(json: JSONObject?): Boolean = isEmptyJsonObject(json)

    @JvmStatic
    fun isEmpty(json: JSONObject?): Boolean = isEmptyJsonObject(json)

    @JvmStatic
    fun isInvalid(json: JSONObject?): Boolean = isEmptyJsonObject(json)

    /** True when the parameters are missing or empty: the caller then refuses them. */
    @JvmStatic
    fun check(json: JSONObject?): Boolean = isEmptyJsonObject(json)

    @JvmStatic
    fun <T> toList(array: JSONArray?): List<T>? = array.toList()
}
