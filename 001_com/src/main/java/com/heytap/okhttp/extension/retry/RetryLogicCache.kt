/*
 * Keeps one RetryLogic per productId behind a weak reference; once it is collected, the next call
 * builds a fresh instance, which needs setCloudConfigCtrl again.
 */
package com.heytap.okhttp.extension.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 对初始化的重试逻辑进行缓存
 */
object RetryLogicCache {

    private val cache: ConcurrentHashMap<String, WeakReference<RetryLogic>> by lazy { ConcurrentHashMap() }

    fun getRetryLogic(productId: String): RetryLogic {
        if (productId.isBlank()) throw IllegalArgumentException("productId can not be blank!")
        return cache[productId]?.get() ?: RetryLogic().apply { cache[productId] = WeakReference<RetryLogic>(this) }
    }

}
