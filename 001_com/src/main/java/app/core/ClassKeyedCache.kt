/*
 * Concurrent per-Class memo: compute may run more than once under a race, but every caller
 * receives the first value stored.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

class ClassKeyedCache<V : Any>(private val compute: (Class<*>) -> V) : AbstractCache<V>() {
    private val cache = ConcurrentHashMap<Class<*>, V>()

    override fun get(key: Class<*>): V {
        return cache[key] ?: compute.invoke(key).let { cache.putIfAbsent(key, it) ?: it }
    }

    override fun clear() {
        cache.clear()
    }
}
