/*
 * Returns the process-wide request-header cache held in HeaderCacheHolder. It is created with the
 * delegate's executor on first use, under a lock on the holder class, and later calls return that
 * same store.
 */
package com.heytap.httpdns.env

import com.heytap.httpdns.HeaderCacheHolder
import support.shared.core.v100800.CacheStore
import support.shared.core.v100800.CacheStoreImpl

/**
 * <p>
 *     任务：请求头缓存
 * </p>
 */
internal class DeviceResourceHeaderCacheClosure2(private val delegate: DeviceResource) : () -> CacheStore? {

    override fun invoke(): CacheStore? {
        val executor = delegate.executor
        // 双重检查，全局只创建一个缓存
        if (HeaderCacheHolder.headerCache == null) {
            synchronized(HeaderCacheHolder::class.java) {
                if (HeaderCacheHolder.headerCache == null) {
                    HeaderCacheHolder.headerCache = CacheStoreImpl(executor)
                }
            }
        }
        return HeaderCacheHolder.headerCache
    }
}
