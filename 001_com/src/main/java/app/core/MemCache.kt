package app.core

import java.util.concurrent.ConcurrentHashMap

/** Lists of entries kept in memory by key; what the http-dns caches hold. */
class MemCache<T> {
    private val map = ConcurrentHashMap<String, List<T>>()

    operator fun get(key: String): List<T>? = map[key]

    fun put(key: String, value: List<T>) {
        map[key] = value
    }

    fun remove(key: String): List<T>? = map.remove(key)

    fun clear() = map.clear()
}
