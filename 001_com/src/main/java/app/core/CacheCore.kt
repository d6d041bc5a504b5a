package app.core

import java.util.concurrent.ExecutorService

/**
 * A memory cache of entry lists by key that fills itself: [loader] names where a missing key is read
 * from (a database query), [cache] gives the stored lists themselves.
 */
class CacheCore<T> private constructor(val executor: ExecutorService) {
    private val memCache = MemCache<T>()

    fun cache(): MemCache<T> = memCache

    fun loader(block: () -> List<T>): Loader = Loader(block)

    inner class Loader(private val block: () -> List<T>) {
        private var key: String = ""

        fun key(key: String): Loader = apply { this.key = key }

        /** The stored list, or the loaded one (stored when not empty). */
        fun get(): List<T> {
            memCache[key]?.takeIf { it.isNotEmpty() }?.let { return it }
            val loaded = block()
            if (loaded.isNotEmpty()) memCache.put(key, loaded)
            return loaded
        }
    }

    companion object {
        @JvmStatic
        fun <T> create(executor: ExecutorService): CacheCore<T> = CacheCore(executor)
    }
}
