/*
 * Supplies a cache store on demand by asking DnsIPServiceLogic's shared cacheFactory to create one
 * with the delegate holder's executor.
 */
package com.heytap.httpdns.dnsList

import support.shared.core.v100800.CacheStore

/**
 * <p>
 *     任务：缓存模块
 * </p>
 */
internal class DnsIPServiceLogicCacheClosure2(private val delegate: DnsIPServiceLogic) : () -> CacheStore {

    override fun invoke(): CacheStore {
        return DnsIPServiceLogic.cacheFactory.create(delegate.holder.executor)
    }
}
