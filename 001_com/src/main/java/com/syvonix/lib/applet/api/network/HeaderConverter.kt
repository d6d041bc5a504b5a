/*
 * Turns a multi-valued header map into a JSON object whose values are comma-joined, plus an array
 * holding every Set-Cookie value on its own. It also builds that map from OkHttp Headers.
 */
package com.syvonix.lib.applet.api.network

import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

object HeaderConverter {
    fun toJsonHeaders(headers: Map<String, List<String>>): ParsedHeaders {
        if (headers.isEmpty()) {
            return ParsedHeaders(JSONArray(), JSONObject())
        }

        val headerObj = JSONObject()
        val setCookieArray = JSONArray()

        for (name in headers.keys) {
            // Values are joined into one string; Set-Cookie values are also collected one by one.
            val value = headers.getValue(name).joinToString {
                if (name.equals("Set-Cookie", ignoreCase = true)) {
                    setCookieArray.put(it)
                }
                it
            }
            headerObj.put(name, value)
        }

        return ParsedHeaders(setCookieArray, headerObj)
    }

    /**
     * Each name from names() maps to all of its values, so repeated headers stay separate until
     * toJsonHeaders joins them, for example ["a", "b"] becoming "a, b".
     */
    fun Headers.toMapHeaders(): Map<String, List<String>> {
        return names().associateWith { name ->
            values(name)
        }
    }
}
