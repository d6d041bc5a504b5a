/*
 * Builds a URL from a base string plus query parameters collected through chained add calls.
 * Parameters stay as key-value pairs until build sorts them by key and encodes the values. build
 * then appends the query to the base with ? or &. The builder can be reused after clear.
 */
package app.core

import android.util.Pair
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections

class UrlBuilder3(mUrl: String) {
    private val baseUrl: String
    /**
     * The list keeps insertion order and may repeat a key; every duplicate appears in the query.
     */
    private val params: ArrayList<Pair<String, String>>

    init {
        this.baseUrl = mUrl
        this.params = ArrayList<Pair<String, String>>()
    }

    fun addParam(key: String?, value: Int): UrlBuilder3 {
        // A null or empty key makes the call a no-op, and the builder is still returned for
        // chaining.
        if (key?.length ?: 0 > 0) {
            params.add(Pair(key, value.toString()))
        }
        return this
    }

    fun addParam(key: String?, value: Long): UrlBuilder3 {
        if (key?.length ?: 0 > 0) {
            params.add(Pair(key, value.toString()))
        }
        return this
    }

    fun addParam(key: String?, value: String): UrlBuilder3 {
        if (key?.length ?: 0 > 0) {
            params.add(Pair(key, value))
        }
        return this
    }

    fun addParams(params: Map<String, String>?): UrlBuilder3 {
        if (params != null && params.size > 0) {
            for (key in params.keys) {
                // Unlike addParam, this does not check keys, and the map's iteration order decides
                // insertion order.
                this.params.add(Pair(key, params[key]))
            }
        }
        return this
    }

    @Throws(IllegalArgumentException::class)
    fun build(): String {
        if (params.isEmpty()) {
            return baseUrl
        }
        // Sorts the list in place; Collections.sort is stable, so equal keys keep the order they
        // were added.
        Collections.sort<Pair<String, String>>(params, KEY_COMPARATOR)
        val paramString = StringBuilder()
        try {
            for (param in params) {
                if (paramString.length > 0) {
                    paramString.append("&")
                }
                val value = param.second
                // Only values are URL-encoded as UTF-8, with spaces becoming +; keys go in raw,
                // and a null or empty value yields key= alone.
                if (value?.length ?: 0 > 0) {
                    paramString.append(param.first).append("=")
                        .append(URLEncoder.encode(param.second, "UTF-8"))
                } else {
                    paramString.append(param.first).append("=")
                }
            }
            return Companion.appendQuery(baseUrl, paramString.toString())
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e.message)
        }
    }

    fun clear() {
        params.clear()
    }

    private object KeyComparator : Comparator<Pair<String, String>> {
        override fun compare(
            param1: Pair<String, String>,
            param2: Pair<String, String>,
        ): Int {
            val first1 = param1.first
            val first2 = param2.first
            val length1 = first1?.length ?: 0
            val length2 = first2?.length ?: 0
            // Plain String.compareTo, so ordering is case-sensitive by UTF-16 code unit: B sorts
            // before a.
            return first1.compareTo(first2)
        }
    }

    companion object {
        private val KEY_COMPARATOR: Comparator<Pair<String, String>> = KeyComparator

        fun create(url: String): UrlBuilder3 {
            return UrlBuilder3(url)
        }

        private fun appendQuery(url: String, query: String): String {
            // Example: base/p?x=1 with query a=2 gives base/p?x=1&a=2, while base/p gives
            // base/p?a=2.
            return if (url.contains("?")) {
                if (url.endsWith("&")) {
                    url + query
                } else {
                    "$url&$query"
                }
            } else {
                "$url?$query"
            }
        }
    }
}
