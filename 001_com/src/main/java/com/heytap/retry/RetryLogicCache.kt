/*
 * Keeps one RetryLogic per non-blank product id and holds it only weakly. Callers share an
 * instance while any of them still references it, and they get a fresh one after it has been
 * collected.
 */
package com.heytap.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/** Cache all product id retry logic. */
@Deprecated(message = "move to okhttp3_extension module", replaceWith = ReplaceWith(expression = "com.heytap.okhttp.extension.retry.RetryLogicCache"))
object RetryLogicCache {
    val cache: ConcurrentHashMap<String, WeakReference<RetryLogic>> by lazy { ConcurrentHashMap<String, WeakReference<RetryLogic>>() }

    fun getRetryLogic(productId: String): RetryLogic {
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }

        // A cleared reference falls through here and is replaced with a new instance.
        cache[productId]?.get()?.let { return it }

        val retryLogic = RetryLogic()
        cache[productId] = WeakReference(retryLogic)

        return retryLogic
    }
}
