package com.heytap.httpdns.domainUnit

import app.core.CacheCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService

/**
 * The unit set ("TAP-SET") of each white-listed host: which server unit serves it for this device's
 * group and the product's aug. Kept in the database and a memory cache shared by all instances.
 */
class DomainUnitLogic(
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    val statHelper: HttpStatHelper?
) {
    val cacheValue: CacheCore<DomainUnitEntity> by lazy { obtainCache(deviceResource.executor) }

    fun buildCacheKey(host: String): String = host + dnsConfig.aug().ifBlank { "-1" }

    /** The unit sets of the host stored for this product and device group, unexpired ones only. */
    private fun localUnits(host: String): List<DomainUnitEntity> {
        val now = System.currentTimeMillis()
        val adg = deviceResource.deviceInfo.adg()
        return databaseHelper.getDnUnitSet(host).filter {
            it.aug == dnsConfig.aug() && (it.adg.isEmpty() || it.adg == adg) &&
                (it.expiredTime <= 0L || it.expiredTime > now)
        }
    }

    /** The host's unit set, null when none is known. */
    fun getDnUnitSet(host: String): String? =
        cacheValue.loader { localUnits(host) }.key(buildCacheKey(host)).get().firstOrNull()?.dnUnitSet
            ?.takeIf { it.isNotBlank() }

    /**
     * Stores a unit set for the host (expiring at [expiredTime], 0 never), now or on the executor;
     * true once stored (always true when not [sync]).
     */
    fun updateDnUnitSet(host: String, dnUnitSet: String, expiredTime: Long, type: String, sync: Boolean): Boolean {
        val entity = DomainUnitEntity(dnUnitSet, expiredTime, host, dnsConfig.aug(), deviceResource.deviceInfo.adg())
        val save = {
            cacheValue.cache().put(buildCacheKey(host), listOf(entity))
            databaseHelper.updateDnUnitSet(entity)
            deviceResource.logger.d(TAG, "unit set of $host is $dnUnitSet (type $type)")
        }
        if (sync) save() else deviceResource.executor.execute { save() }
        return true
    }

    companion object {
        const val TAG = "DomainUnitLogic"

        /** Sent and stored when a host has no unit set. */
        const val NO_UNIT_SET = "-1"

        /** The "no unit set" marker as a stored value. */
        @JvmField
        val empty = NO_UNIT_SET

        @Volatile
        private var cache: CacheCore<DomainUnitEntity>? = null

        fun obtainCache(executor: ExecutorService): CacheCore<DomainUnitEntity> {
            if (cache == null) {
                synchronized(DomainUnitLogic::class.java) {
                    if (cache == null) cache = CacheCore.create(executor)
                }
            }
            return cache!!
        }
    }
}
