/*
 * Keeps one NetworkDetectorManager per product id in a process-wide map of weak references. It
 * returns the cached manager while it is still reachable; otherwise it builds a new one and caches
 * it.
 */
package com.heytap.okhttp.extension.util

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl
import com.heytap.nearx.http.detector.NetworkDetectorManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HttpDetector {

    /**
     * The map is created only when cache is first read.
     */
    private val cacheLazy = lazy { ConcurrentHashMap<String, WeakReference<NetworkDetectorManager>>() }
    val cache by cacheLazy

    fun getOrCreateManager(
        context: Context,
        productId: String,
        cloudConfigCtrl: CloudConfigCtrl,
        threadPool: ExecutorService = Executors.newSingleThreadExecutor()
    ): NetworkDetectorManager {
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }
        // A reference cleared by the garbage collector yields null here, so the code falls through
        // to build a replacement.
        val reference = cache[productId]?.get()
        if (reference != null) {
            return reference
        }
        return NetworkDetectorManager(context, productId, cloudConfigCtrl, threadPool).also {
            cache[productId] = WeakReference(it)
        }
    }

}
