package app.core

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [DataLoader] whose source is the network: [get] also reloads while [refreshWhen] holds and keeps
 * the old entry when the reload finds nothing; [refresh] reloads on the executor, once at a time.
 * Without a condition it behaves like a plain local loader.
 */
class RequestLoader<T>(
    memCache: MemCache<T>,
    key: String,
    block: () -> List<T>,
    private val executor: Executor,
    private val refreshWhen: (() -> Boolean)?
) : DataLoader<T>(memCache, key, block) {
    private val running = AtomicBoolean(false)

    override fun get(): List<T> {
        val stored = memCache[key]
        if (stored.isNullOrEmpty() || refreshWhen?.invoke() == true) {
            return loadNow().ifEmpty { stored ?: emptyList() }
        }
        return stored
    }

    fun refresh() {
        if (running.compareAndSet(false, true)) {
            executor.execute {
                try {
                    loadNow()
                } finally {
                    running.set(false)
                }
            }
        }
    }
}
