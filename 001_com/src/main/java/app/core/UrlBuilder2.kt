/*
 * Builds a URL by appending query parameters to a base URL. The put methods collect key/value
 * pairs in insertion order and skip null or empty keys. build sorts the pairs by key, URL-encodes
 * each value as UTF-8, and joins the query to the base with ? or &. With no parameters the base
 * URL is returned unchanged.
 */
package app.core

import android.util.Pair
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections

class UrlBuilder2(mUrl: String) {
    private val baseUrl: String
    /**
     * Duplicates are kept, so a key added twice appears twice in the query.
     */
    private val params: ArrayList<android.util.Pair<String, String>> = ArrayList()

    init {
        this.baseUrl = mUrl
    }

    fun putInt(key: String?, value: Int): UrlBuilder2 {
        if (key != null && key.isNotEmpty()) {
            params.add(Pair(key, value.toString()))
        }
        return this
    }

    fun putLong(key: String?, value: Long): UrlBuilder2 {
        if (key != null && key.isNotEmpty()) {
            params.add(Pair(key, value.toString()))
        }
        return this
    }

    fun putString(key: String?, value: String): UrlBuilder2 {
        if (key != null && key.isNotEmpty()) {
            params.add(Pair(key, value))
        }
        return this
    }

    fun putAll(map: Map<String, String>?): UrlBuilder2 {
        if (map != null && map.isNotEmpty()) {
            // Unlike the single put methods, this one does not check keys for emptiness.
            for (key in map.keys) {
                params.add(Pair(key, map[key]))
            }
        }
        return this
    }

    @Throws(IllegalArgumentException::class)
    fun build(): String {
        if (params.isEmpty()) {
            return baseUrl
        }

        // The sort is stable, so pairs with equal keys keep their insertion order.
        Collections.sort(params, paramComparator)

        val stringBuilder = StringBuilder()
        try {
            for (pair in params) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append("&")
                }

                // Keys are appended as given without encoding. A null or empty value yields just
                // "key=".
                if (pair.second != null && pair.second.isNotEmpty()) {
                    stringBuilder.append(pair.first)
                    stringBuilder.append("=")
                    stringBuilder.append(URLEncoder.encode(pair.second, "UTF-8"))
                } else {
                    stringBuilder.append(pair.first)
                    stringBuilder.append("=")
                }
            }
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e.message)
        }

        val params = stringBuilder.toString()
        return joinWith(baseUrl, params)

    }

    object ParamComparator : Comparator<android.util.Pair<String, String>> {
        override fun compare(lhs: android.util.Pair<String, String>, rhs: android.util.Pair<String, String>): Int {
            val left = lhs.first
            val right = rhs.first
            if (left == null || left.isEmpty()) {

            }
            if (right == null || right.isEmpty()) {

            }

            return left.compareTo(right)
        }
    }

    companion object {

        private val paramComparator: Comparator<android.util.Pair<String, String>> = ParamComparator

        /**
         * A base that already holds ? gets & before the query, unless it already ends with &.
         */
        private fun joinWith(url: String, params: String): String {
            return if (url.contains("?")) {
                if (url.endsWith("&")) {
                    "$url$params"
                } else {
                    url + "&" + params
                }
            } else {
                "$url?$params"
            }
        }
    }
}
