package app.core

import okhttp3.Response

/**
 * The TAP-APP-CONF-VER header carries "product:version" pairs, comma separated; one product appears
 * once.
 */
object ConfVersionHandler {
    const val HEADER = "TAP-APP-CONF-VER"

    /** The pairs already on the request with [value]'s products replaced by [value]. */
    @JvmStatic
    fun merge(value: String, origin: List<String>): String {
        val pairs = LinkedHashMap<String, String>()
        (origin + value).flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            pairs[it.substringBefore(':')] = it
        }
        return pairs.values.joinToString(",")
    }

    /** The response, with the version the request announced when the server sent none back. */
    @JvmStatic
    fun attach(response: Response, appConfVersion: String): Response {
        if (appConfVersion.isEmpty() || response.header(HEADER) != null) return response
        return response.newBuilder().header(HEADER, appConfVersion).build()
    }
}
