/*
 * Returns the one cache store shared through DomainUnitLogic's static field, creating it on first
 * call with the delegate's executor. Later calls reuse that store and ignore their own executor.
 */
package com.heytap.httpdns.domainUnit

import support.shared.core.v100800.CacheStore
import support.shared.core.v100800.CacheStoreImpl

/**
 * <p>
 *      任务：缓存模块
 * </p>
 */
internal class DomainUnitLogicCacheClosure2(private val delegate: DomainUnitLogic) : () -> CacheStore {

    override fun invoke(): CacheStore {
        val executor = delegate.executorHolder.executor
        // 双重检查，全局只创建一个缓存
        if (DomainUnitLogic.cacheStore == null) {
            // Locking on the class object means two threads that both pass the first check still
            // build only one store.
            synchronized(DomainUnitLogic::class.java) {
                if (DomainUnitLogic.cacheStore == null) {
                    DomainUnitLogic.cacheStore = CacheStoreImpl(executor)
                }
            }
        }
        return DomainUnitLogic.cacheStore!!
    }

}
