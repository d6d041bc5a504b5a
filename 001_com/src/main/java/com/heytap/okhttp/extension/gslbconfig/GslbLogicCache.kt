/*
 * Keeps one GslbLogic per product id through weak references. An instance is reused while it stays
 * reachable and is rebuilt once it has been collected.
 */
package com.heytap.okhttp.extension.gslbconfig

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object GslbLogicCache {

    private val cacheLazy = lazy {
        ConcurrentHashMap<String, WeakReference<GslbLogic>>()
    }

    val cache by cacheLazy

    fun getLogic(productId: String): GslbLogic {
        // A blank id throws IllegalArgumentException.
        require (productId.isNotBlank()) { "productId can not be blank!" }
        var logic = cache[productId]?.get()
        if (logic == null) {
            logic = GslbLogic()
            cache[productId] = WeakReference(logic)
        }
        return logic
    }
}
