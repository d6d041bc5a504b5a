package app.core

/** Reads the entry of one key of a [CacheStore], loading it from its source on a miss. */
open class DataLoader<T>(
    protected val memCache: MemCache<T>,
    val key: String,
    private val block: () -> List<T>
) {
    open fun get(): List<T> {
        memCache[key]?.takeIf { it.isNotEmpty() }?.let { return it }
        return loadNow()
    }

    /** Runs the source; a non-empty answer replaces the stored entry. */
    protected fun loadNow(): List<T> {
        val loaded = block()
        if (loaded.isNotEmpty()) memCache.put(key, loaded)
        return loaded
    }
}
