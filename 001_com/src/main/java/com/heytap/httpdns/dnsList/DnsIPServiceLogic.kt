/*
 * Looks up the stored HTTP-type AddressInfo for a host through a cache keyed by host, current
 * carrier and a config suffix, and reads from HttpDnsDao in the loader. The cache lives in the
 * companion object, so every instance shares it.
 */
package com.heytap.httpdns.dnsList

import app.core.UrlEncoder
import app.core.CacheCore
import app.core.DeviceInfo2 as DeviceInfo
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import java.util.concurrent.ExecutorService

class DnsIPServiceLogic(
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val database: HttpDnsDao
) {
    private val cacheLazy by lazy { obtainCache(deviceResource.executor) }
    private val deviceInfoLazy by lazy { deviceResource.deviceInfo }
    val cacheValue: CacheCore<AddressInfo> get() = cacheLazy
    val deviceInfo: DeviceInfo get() = deviceInfoLazy

    fun buildCacheKey(host:String,carrier:String?):String{
        // A blank aug() falls back to "-1". For example, host a.com with carrier X gives
        // "a.comX-1", and a null carrier is written as "null".
        val suffix = dnsConfig.aug().ifBlank { "-1" }
        return "${host}${carrier}$suffix"
    }

    fun findLocalAddressInfo(host: String): AddressInfo? {
        val nowCarrier = deviceInfo.carrier
        val cacheKey = buildCacheKey(host,nowCarrier)
        // A null DAO result becomes an empty list, so firstOrNull then has nothing to return.
        return cacheValue.loader {
            val mobileAddressInfo = database.queryAddressInfoList(
                host,
                DnsType.TYPE_HTTP,
                UrlEncoder.encode(nowCarrier)
            ) ?: kotlin.run {
                return@loader emptyList<AddressInfo>()
            }
            listOf(mobileAddressInfo)
        }.key(cacheKey).get().firstOrNull()
    }
    companion object{
        @Volatile
        private var cache: CacheCore<AddressInfo>? = null

        /**
         * Double-checked locking on the volatile field: only the first caller's executor is used,
         * and later executors are ignored.
         */
        fun obtainCache(executor:ExecutorService): CacheCore<AddressInfo> {
            if(cache == null){
                synchronized(DnsIPServiceLogic::class.java) {
                    if(cache == null){
                        cache = CacheCore.create(executor)
                    }
                }
            }
            return cache!!
        }
    }
}
