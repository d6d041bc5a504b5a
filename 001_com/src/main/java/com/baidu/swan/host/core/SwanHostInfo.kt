/*
 * Wraps a host-info Bundle and lazily derives a launch scheme from it. The search header string is
 * parsed as JSON, its schema_header field becomes scheme, and valid reports whether scheme is
 * non-blank. Each value is computed once, on first access.
 */
package com.baidu.swan.host.core

import android.os.Bundle

import org.json.JSONException
import org.json.JSONObject

/**
 * Host info projection.
 */
class SwanHostInfo(val info: Bundle = Bundle()) {

    companion object {

        private const val TAG = "SwanHostInfo"

        const val KEY_SWAN_SEARCH_HEADER_MSG = "swan_search_header_msg"

        fun with(bundle: Bundle) = SwanHostInfo(bundle)

    }

    /**
     * Searching header message.
     */
    val searchHeaderMsgStr: String by lazy { info.getString(KEY_SWAN_SEARCH_HEADER_MSG) ?: "" }

    /**
     * Searching header message jo.
     */
    val searchHeaderMsgJo: JSONObject by lazy {
        // Blank or malformed JSON falls back to an empty object, so scheme becomes empty and valid
        // false instead of throwing.
        searchHeaderMsgStr.takeIf { it.isNotBlank() }?.let { jsonStr ->
            try { JSONObject(jsonStr) } catch (e: JSONException) { null }
        } ?: JSONObject()
    }

    /**
     * Scheme.
     */
    val scheme: String by lazy { searchHeaderMsgJo.optString("schema_header") ?: "" }

    /**
     * Scheme不为空
     */
    val valid by lazy { scheme.isNotBlank() }

    override fun toString(): String {
        // Reading valid here triggers the whole lazy chain, from string to JSON to scheme.
        return "SwanHostInfo: valid($valid) scheme($scheme) ${super.toString()}"
    }

}
