package app.core

import okhttp3.Headers

object HeaderConverter {
    @JvmStatic
    fun toHeaders(map: Map<String, String>?): Headers {
        val builder = Headers.Builder()
        map?.forEach { (name, value) -> builder.add(name, value) }
        return builder.build()
    }

    /** One value per name (the last one of a repeated header). */
    @JvmStatic
    fun toMap(headers: Headers?): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        if (headers != null) {
            for (i in 0 until headers.size()) map[headers.name(i)] = headers.value(i)
        }
        return map
    }
}
