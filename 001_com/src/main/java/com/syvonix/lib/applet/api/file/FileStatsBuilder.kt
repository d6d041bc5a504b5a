/*
 * Turns a nested JSON tree of directories and files into a flat JSON array of path and stats
 * records, one per node. The records come in depth-first order, with each directory before its
 * contents. The object can also be called as a function, which just forwards to buildStats.
 */
package com.syvonix.lib.applet.api.file

import org.json.JSONArray
import org.json.JSONObject

/**
 * Flattens a nested file tree description into a list of path/stats entries,
 * directories included, all stamped with the given time.
 */
@Suppress("UNUSED")
object FileStatsBuilder : (JSONObject, Long) -> JSONArray {
    /**
     * The root must have a files object. Inside it, a node with files is a directory, and any
     * other node must have an integer size; a missing key or wrong type throws JSONException.
     * Example: {"files":{"a":{"files":{"b":{"size":3}}}}} gives /, /a, and /a/b with size 3.
     */
    fun buildStats(jsonObject: JSONObject, time: Long): JSONArray {
        fun appendStats(prefix: String, jsonObject: JSONObject, result: JSONArray) {
            // The presence of files alone marks a directory, so an empty files object still yields
            // a directory entry, just with no children.
            if (jsonObject.has("files")) {
                result.put(
                    JSONObject().put("path", prefix).put(
                        "stats", JSONObject().put("mode", 16676).put("size", 0)
                            .put("lastAccessedTime", time).put("lastModifiedTime", time)
                            .put("isFile", false).put("isDirectory", true)
                    )
                )
                val items = jsonObject.getJSONObject("files")
                // Children follow the order of keys(), and each child's path joins the parent path
                // and the key with a slash.
                items.keys().forEach { key ->
                    appendStats("$prefix/$key", items.getJSONObject(key), result)
                }
            } else {
                result.put(
                    JSONObject().put("path", prefix).put(
                        "stats", JSONObject().put("mode", 33060).put("size", jsonObject.getInt("size"))
                            .put("lastAccessedTime", time).put("lastModifiedTime", time)
                            .put("isFile", true).put("isDirectory", false)
                    )
                )
            }
        }

        // The root is added here as "/" so that its children get "/key" prefixes rather than
        // "//key".
        val result = JSONArray()
        result.put(
            JSONObject().put("path", "/").put(
                "stats", JSONObject().put("mode", 16676).put("size", 0)
                    .put("lastAccessedTime", time).put("lastModifiedTime", time)
                    .put("isFile", false).put("isDirectory", true)
            )
        )
        val items = jsonObject.getJSONObject("files")
        items.keys().forEach { key ->
            appendStats("/$key", items.getJSONObject(key), result)
        }
        return result
    }

    override fun invoke(t: JSONObject, u: Long): JSONArray {
        return buildStats(t, u)
    }
}
