package app.core

import java.util.concurrent.ExecutorService

/**
 * A memory cache of entry lists by key with two kinds of source: a local one read on a miss
 * ([local], e.g. the database) and a network one that refreshes the entry ([network]), on the
 * executor or in the caller's thread.
 */
class CacheStore<T> private constructor(val executor: ExecutorService) {
    private val memCache = MemCache<T>()

    fun edit(): Editor = Editor()

    fun local(block: () -> List<T>): Source = Source(block, false)

    fun network(block: () -> List<T>): Source = Source(block, true)

    inner class Editor {
        /** The stored list, empty when none. */
        fun get(key: String): List<T> = memCache[key] ?: emptyList()

        fun put(key: String, value: List<T>) = memCache.put(key, value)

        fun remove(key: String) {
            memCache.remove(key)
        }
    }

    inner class Source(private val block: () -> List<T>, private val network: Boolean) {
        private var refreshWhen: () -> Boolean = { false }

        /** The network source also runs on get while this holds (e.g. the stored list is old). */
        fun refreshWhen(condition: () -> Boolean): Source = apply { refreshWhen = condition }

        fun load(key: String): RequestLoader<T> =
            if (network) RequestLoader(memCache, key, block, executor, refreshWhen)
            else RequestLoader(memCache, key, block, executor, null)
    }

    companion object {
        @JvmStatic
        fun <T> create(executor: ExecutorService): CacheStore<T> = CacheStore(executor)
    }
}
