/*
 * Hands out one TraceSettingStore per non-blank product id, held through weak references in a
 * lazily created concurrent map so an unused store can be collected and later rebuilt.
 */
package com.heytap.okhttp

import app.core.TrackLogger
import com.heytap.okhttp.trace.TraceSettingStore
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * @Desc Per product cache of TraceSettingStore instances
 */
object TraceSettingCache {

    private val cacheLazy: Lazy<ConcurrentHashMap<String, WeakReference<TraceSettingStore>>> =
        lazy { ConcurrentHashMap() }

    val cache: ConcurrentHashMap<String, WeakReference<TraceSettingStore>>
        get() {
            return cacheLazy.value
        }

    fun getStore(
        productId: String,
        logger: TrackLogger?
    ): TraceSettingStore {
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }
        // A missing entry and a collected referent both give null here, so either case builds and
        // caches a new store.
        val cached = cache[productId]?.get()
        if (cached != null) {
            return cached
        }
        val store = TraceSettingStore(logger)
        cache[productId] = WeakReference<TraceSettingStore>(store)
        return store
    }

}
