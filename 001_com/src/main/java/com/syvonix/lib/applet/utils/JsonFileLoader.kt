package com.syvonix.lib.applet.utils

import org.json.JSONObject

/** A JSON object's entries with their values as strings (request headers, for example). */
object JsonFileLoader {

    @JvmStatic
    fun toMap(json: JSONObject?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        json?.keys()?.forEach { key -> map[key] = json.optString(key) }
        return map
    }
}
