package app.core

/**
 * The memory cache of the http-dns server hosts by preset host: [load] names the source of a missing
 * key (the database), [store] gives the stored lists.
 */
class ServerHostCache<T> private constructor() {
    private val memCache = MemCache<T>()

    fun store(): MemCache<T> = memCache

    fun load(block: () -> List<T>): Query = Query(block)

    inner class Query(private val block: () -> List<T>) {
        private var key: String = ""

        fun forKey(key: String): Query = apply { this.key = key }

        /** The stored list of the key, else the source's (stored when not empty). */
        fun get(): List<T> {
            memCache[key]?.takeIf { it.isNotEmpty() }?.let { return it }
            val loaded = block()
            if (loaded.isNotEmpty()) memCache.put(key, loaded)
            return loaded
        }

        /** Runs the source and hands its whole answer to the callback. */
        fun subscribe(callback: ResultCallback<List<T>>) {
            callback.onResult(block())
        }
    }

    /** Receives what a source loaded. */
    fun interface ResultCallback<R> {
        fun onResult(data: R)
    }

    companion object {
        @JvmStatic
        fun <T> defaultCache(): ServerHostCache<T> = ServerHostCache()
    }
}
