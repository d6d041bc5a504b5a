/*
 * Keeps one HostConfigManager per product id behind weak references, so an unused manager can be
 * collected and later rebuilt; lookup and creation share one lock.
 */
package com.heytap.ipswitcher.config

import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object HostConfigCache {

    private val cacheLazy = lazy { ConcurrentHashMap<String, WeakReference<HostConfigManager>>() }

    private val cache by cacheLazy

    /**
     * Throws IllegalArgumentException for a blank id; heyCenter and cloudConfigCtrl are used only
     * when no live manager is cached.
     */
    fun getManager(productId: String, heyCenter: HeyCenter, cloudConfigCtrl: CloudConfigCtrl): HostConfigManager {
        val id = productId.also {
            if (it.isBlank()) {
                throw IllegalArgumentException("productId can not be blank!")
            }
        }
        return synchronized(this) {
            var manager = cache[id]?.get()
            if (manager != null) return manager
            manager = HostConfigManager(heyCenter, cloudConfigCtrl)
            cache[productId] = WeakReference(manager)
            manager
        }
    }

}
