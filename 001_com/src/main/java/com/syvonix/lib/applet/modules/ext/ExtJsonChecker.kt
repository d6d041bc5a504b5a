/*
 * Reads and checks org.json and Gson values. The string parsers return the caller's default or a
 * fixed fallback instead of throwing, and log JSON errors through FLog. The other helpers test for
 * emptiness or required keys, clamp colour channels and convert arrays.
 */
package com.syvonix.lib.applet.modules.ext

import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.isEmpty(): Boolean {
    return length() < 1
}

fun isNullOrEmptyJsonObject(jsonObject: JSONObject?): Boolean {
    return jsonObject == null || jsonObject.isEmpty()
}

fun <T> JSONArray?.toList(): List<T>? {
    if (this == null) return null
    val list = mutableListOf<T>()
    if (length() < 1) {
        return list
    }
    for (i in 0 until length()) {
        // The cast to T is unchecked, so a wrong T fails only where an element is later used.
        this.get(i)?.let { list.add(it as T) }
    }
    return list
}

fun JSONArray.getColorChannel(index: Int): Int {
    // Clamps to 0..255, so 300 gives 255 and -5 gives 0; a non-numeric entry throws JSONException.
    return Math.min(Math.max(0, getInt(index)), 255)
}

fun JSONObject.hasNonNullValueKeys(vararg keys: String): Boolean {
    // No keys gives false rather than a vacuous true.
    if (keys.isEmpty()) return false
    keys.forEach {
        if (!has(it) || opt(it) == null) return false
    }
    return true
}

fun isEmptyJsonElement(jsonElement: JsonElement?): Boolean {
    if (jsonElement == null || jsonElement is JsonNull) {
        return true
    }
    when (jsonElement) {
        is JsonArray -> {
            if (jsonElement.size() == 0) {
                return true
            }
        }
        is JsonObject -> {
            if (jsonElement.entrySet()?.size.orZero() == 0) {
                return true
            }
        }
        is JsonPrimitive -> return jsonElement.toString().isNullOrBlank()
        else -> {
            return true
        }
    }
    return false
}

fun getStringValue(json: String?, key: String?, defaultValue: String?): String? {
    try {
        if (!json.isNullOrBlank()) {
            val jsonObject = JSONObject(json)
            if (jsonObject.has(key)) {
                // optString turns a number into text, e.g. 5 gives "5".
                return jsonObject.optString(key)
            }
        }
    } catch (e: JSONException) {
        FLog.e("Json", "getStringValue exception, " + e.message)
    }
    return defaultValue
}

fun getIntValue(json: String?, key: String?, defaultValue: Int): Int {
    try {
        if (!json.isNullOrBlank()) {
            val jsonObject = JSONObject(json)
            if (jsonObject.has(key)) {
                // A present key whose value is not numeric gives 0 here, not the default:
                // {"a":"x"} yields 0.
                return jsonObject.optInt(key)
            }
        }
    } catch (e: JSONException) {
        FLog.e("Json", "getIntValue exception, " + e.message)
    }
    return defaultValue
}

fun parseToIntArray(json: String?): IntArray {
    try {
        val jsonArray = JSONArray(json)
        val size = jsonArray.length()
        // An empty array, a parse error or a non-numeric element all give the one-element array
        // [0], not an empty one; e.g. [1,"a"] gives [0].
        if (size > 0) {
            return IntArray(size) {
                jsonArray.getInt(it)
            }
        }
    } catch (e: JSONException) {
        FLog.e("Json", "parseToIntArray $json exception", e)
    }
    return intArrayOf(0)
}

/**
 * The web view ids a bridge call names, sent as a JSON array text such as "[1,2]"; none (null, blank or not an
 * array) gives an empty array.
 */
fun String?.toViewIdArray(): IntArray {
    val array = try { JSONArray(this ?: return IntArray(0)) } catch (e: JSONException) { return IntArray(0) }
    // Non-numeric elements become 0, e.g. [1,"x"] gives [1,0].
    return IntArray(array.length()) { array.optInt(it) }
}
