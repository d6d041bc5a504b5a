package app.core

import android.content.Context
import java.net.URLEncoder

/** Appends url-encoded query parameters to a url. */
class UrlBuilder(private val url: String) {
    private val params = LinkedHashMap<String, String>()

    fun addParam(name: String, value: String?) = apply { params[name] = value ?: "" }

    fun addParams(map: Map<String, String>?) = apply { map?.forEach { (k, v) -> params[k] = v } }

    fun build(): String {
        if (params.isEmpty()) return url
        val query = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    companion object {
        @JvmStatic
        fun from(url: String): UrlBuilder = UrlBuilder(url)

        /**
         * OapsClient's provider uri of an oaps request: the authority is "<scheme>_<host>" (as
         * OapsQueryHandler splits it), then the path, and the other params as the query; the secret is not sent.
         */
        @JvmStatic
        fun buildUrl(context: Context?, params: Map<String, Any?>): String {
            val builder = UrlBuilder("content://" + params["scheme"] + "_" + params["host"] + (params["path"] ?: ""))
            params.forEach { (k, v) -> if (v != null && k !in setOf("scheme", "host", "path", "secret")) builder.addParam(k, v.toString()) }
            return builder.build()
        }
    }
}
