package com.syvonix.lib.applet.modules.ext

import org.json.JSONArray
import org.json.JSONException

/**
 * A web view's script result as text: a JSON string literal ("\"...\"", as evaluateJavascript
 * hands back a string) is decoded to its content; anything else is returned as it is.
 */
fun String?.unquote(): String {
    if (this == null) return ""
    if (length >= 2 && startsWith("\"") && endsWith("\"")) {
        return try {
            JSONArray("[$this]").getString(0)
        } catch (e: JSONException) {
            substring(1, length - 1)
        }
    }
    return this
}

fun org.json.JSONObject.hasAll(vararg names: String): Boolean = names.all { has(it) }

fun JSONArray.toStringIterable(): List<String> = (0 until length()).map { optString(it) }
