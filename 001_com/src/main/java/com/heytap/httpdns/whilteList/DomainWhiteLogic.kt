/*
 * Decides whether a host is on the HttpDNS domain white list, keeping that list in three layers: a
 * database table, a process-wide cache store shared by every instance, and a server endpoint that
 * returns a comma-separated host list. Reads go through databaseLoader, which fills the cache
 * under CACHE_KEY from the database. Network fetches go through requestNetList or resendWhiteList;
 * both are guarded by resendFlag and both write the database and the pull time. The pull time,
 * kept in shared preferences, drives the seven-day expiry, and a value of zero means no fetch has
 * yet returned a non-empty list.
 */
package com.heytap.httpdns.whilteList

import app.core.ApkInfo2
import app.core.CacheStore
import app.core.DataLoader
import app.core.DnsEnv
import app.core.ServerHost
import app.core.ServerRequest as NetRequest
import app.core.RequestLoader
import app.core.UrlEncoder
import app.core.WhiteListReporter
import com.heytap.common.util.currentTimeMillis
import com.heytap.common.util.formattedTime
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

class DomainWhiteLogic(
    val dnsEnv: DnsEnv,
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    val dnsServiceClient: DnsServerClient?,
    val statHelper: HttpStatHelper?
) {

    companion object {
        const val TAG = "WhiteDnsLogic"
        const val PULL_TIME_KEY = "dn_list_pull_time"
        const val CACHE_KEY = "white_domain_cache_key"

        //单例的缓存处理类
        @Volatile
        private var sharedCache: CacheStore<DomainWhiteEntity>? = null

        fun getInstance(executor: ExecutorService): CacheStore<DomainWhiteEntity> {
            if (sharedCache == null) {
                synchronized(DomainWhiteLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = CacheStore.create(executor)
                    }
                }
            }
            return sharedCache!!
        }
    }

    /**
     * True while a white-list request is in flight. It is shared by requestNetList and
     * resendWhiteList, so a second caller skips the request instead of sending a duplicate.
     */
    private val resendFlag = AtomicBoolean(false)

    private val packageName by lazy {
        val apkInfo2 = HeyCenter.getService(ApkInfo2::class.java)
        UrlEncoder.encode(apkInfo2?.packageName())
    }

    /**
     * Builds the request to the white-list path, sending the encoded package name in the TAP-APP
     * header. Every response, successful or not, is reported to statHelper before parsing. For
     * example, a body of "a.com,,b.com" yields entities for a.com and b.com, with the blank item
     * dropped. The validate step rejects a null or empty result.
     */
    private val whiteRequest: NetRequest<List<DomainWhiteEntity>> by lazy {
        NetRequest<List<DomainWhiteEntity>>(
            ServerHost.Paths.WHITE_LIST.path(),
            true,
            mapOf("TAP-APP" to packageName)
        ).run {
            validate { data -> !(data.isNullOrEmpty()) }
            parse {
                if (it != null && it.isSuccessful) {
                    reportHttpDnsSuccess(this.url(), "", it.message)
                } else {
                    reportHttpDnsFailure(this.url(), "", it?.message)
                }
                val whiteArray = it?.body?.split(",")?.filter { item -> !item.isBlank() }
                whiteArray?.map { host -> DomainWhiteEntity(host) }
            }
        }
    }

    /**
     * Loads the white list from the database into the shared cache under CACHE_KEY; isInWhiteList
     * and refreshWhiteList read through it.
     */
    private val databaseLoader: DataLoader<DomainWhiteEntity> by lazy {
        cache.local { databaseHelper.getWhiteDomainList() }.load(CACHE_KEY)
    }

    /**
     * Network loader for the same key, refreshed when the pull time has expired. If another
     * request holds resendFlag, it returns an empty list. Only a non-empty response overwrites the
     * database and saves the pull time, so an empty or failed fetch leaves the list expired and
     * eligible for another try.
     */
    private val requestNetList: RequestLoader<DomainWhiteEntity> by lazy {
        cache.network {
            var list: List<DomainWhiteEntity> = emptyList()
            if (resendFlag.compareAndSet(false, true)) {
                logger.debug(TAG, "send white list request.")
                dnsServiceClient?.request(whiteRequest)?.run {
                    list = this
                    if (isNotEmpty()) {
                        databaseHelper.updateWhiteDomainList(this)
                        savePullTime()
                        logger.info(
                            TAG,
                            "get white list from net ,size is $size,update time ${formattedTime()}"
                        )
                    }
                }
                resendFlag.set(false)
            } else {
                logger.debug(TAG, "has already request white ..")
            }
            list
        }.refreshWhen {
            isPullExpired()
        }.load(CACHE_KEY)
    }

    private val logger by lazy {
        deviceResource.logger
    }
    /**
     * Shared CacheStore, so every instance sees the same cached list.
     */
    val cache by lazy {
        getInstance(deviceResource.executor)
    }

    /**
     * @brief 用于触发白名单的重新请求
     */
    fun resendWhiteList(): Boolean {
        // The result is true only when this call sent the request and got back a non-empty list.
        // It is false if another request was running, the client is null, or the response was null
        // or empty. On success the method also replaces the cached entry directly and clears
        // latelyIp on the cached IP entities of each listed host for the current carrier.
        var refresh: Boolean? = null
        if (resendFlag.compareAndSet(false, true)) {
            logger.info(TAG, "resend white list request.")
            dnsServiceClient?.request(whiteRequest)?.run {
                logger.info(TAG, "refresh white list from net ,size is $size,update time ${formattedTime()}")
                if (isNotEmpty()) {
                    databaseHelper.updateWhiteDomainList(this)
                    savePullTime()
                    cache.edit().put(CACHE_KEY, this)
                    WhiteListReporter.report(map { it.host })
                    forEach {
                        val carrier = deviceResource.deviceInfo.carrier
                        val cacheKey = buildCacheKey(it.host, carrier)
                        DnsIPServiceLogic.obtainCache(deviceResource.executor).cache()[cacheKey]
                            ?.forEach { entity ->
                                entity.latelyIp = null
                            }
                    }
                }
                refresh = this.isNotEmpty()
            }
            resendFlag.set(false)
        }
        return refresh == true
    }

    /**
     * Failure and success reports differ only in the first flag passed to reportHttpDns; both do
     * nothing when statHelper is null.
     */
    private fun reportHttpDnsFailure(host: String?, ip: String?, errorMsg: String?) {
        statHelper?.reportHttpDns(
            false, host, ip, dnsEnv.region(), deviceResource.deviceInfo.networkType,
            dnsConfig.aug(), errorMsg
        )
    }

    private fun reportHttpDnsSuccess(host: String?, ip: String?, errorMsg: String?) {
        statHelper?.reportHttpDns(
            true, host, ip, dnsEnv.region(), deviceResource.deviceInfo.networkType,
            dnsConfig.aug(), errorMsg
        )
    }

    /**
     * Writes the host to the database and appends it to the cached list without a duplicate check,
     * so adding an existing host leaves a second copy in the cache.
     */
    fun addWhiteHost(host: String) {
        databaseHelper.addWhiteList(listOf(DomainWhiteEntity(host)))
        cache.edit().run {
            val cacheList = get(CACHE_KEY).toMutableList()
            cacheList.add(DomainWhiteEntity(host))
            put(CACHE_KEY, cacheList)
        }
    }

    /**
     * Seeds the database with the built-in list only when the stored list is empty and no pull
     * time was ever saved. A null list does nothing, and the cache is not touched here.
     */
    fun initInnerWhiteList(list: List<String>?) {
        if (list != null) {
            val localList = databaseHelper.getWhiteDomainList()
            val lastUpdateTime = deviceResource.sharedPreferences.getLong(PULL_TIME_KEY, 0L)
            if (localList.isEmpty() && lastUpdateTime == 0L) {
                //本地白名单为空且从未拉取过时，写入内置白名单
                logger.info(TAG, "setInnerWhiteList:$list")
                databaseHelper.updateWhiteDomainList(list.map { DomainWhiteEntity(it) })
            }
        }
    }

    /**
     * Records the current time as the last successful pull, which isPullExpired and isInWhiteList
     * read back.
     */
    @Synchronized
    private fun savePullTime() {
        deviceResource.sharedPreferences.edit().putLong(PULL_TIME_KEY, currentTimeMillis()).apply()
    }


    /**
     * Plain string concatenation: for host "a.com", a null carrier and a blank aug(), the key is
     * "a.comnull-1".
     */
    fun buildCacheKey(host: String, carrier: String?): String {
        val dnsAppId = dnsConfig.aug()
        return host + carrier + if (dnsAppId.isBlank()) "-1" else dnsAppId
    }


    /**
     * A hit returns true and refreshes requestNetList only if no pull has ever happened. A miss
     * refreshes when there has never been a pull or the list is empty; otherwise it returns false
     * without fetching.
     */
    fun isInWhiteList(host: String): Boolean {
        val lastUpdateTime = deviceResource.sharedPreferences.getLong(PULL_TIME_KEY, 0L)
        val whiteList = databaseLoader.get().map { it.host }
        return if (whiteList.contains(host)) {
            logger.info(
                TAG,
                "host:$host hit cache ,last update time is $lastUpdateTime"
            )
            if (lastUpdateTime == 0L) {
                //尚未拉取过白名单时触发网络请求
                requestNetList.refresh()
            }
            true
        } else {
            if (lastUpdateTime == 0L || whiteList.isEmpty()) {
                logger.info(
                    TAG,
                    "host:$host not hit cache，local size is " +
                            "${whiteList.size},last update time is " +
                            "$lastUpdateTime and will send request "
                )
                requestNetList.refresh()
            } else {
                logger.info(
                    TAG,
                    "host:$host cache not hit ,last update time is $lastUpdateTime"
                )
            }
            false
        }
    }

    /**
     * Fetches through requestNetList when the database-backed list is empty or older than seven
     * days.
     */
    fun refreshWhiteList() {
        if (databaseLoader.get().isEmpty() || isPullExpired()) {
            requestNetList.get()
        }
    }

    /**
     * Reads a per-host flag stored under "gslb_force_local_dns_" plus the host, defaulting to
     * false.
     */
    fun isForceLocalDns(host: String): Boolean {
        return deviceResource.sharedPreferences.getBoolean(
            "gslb_force_local_dns_" + host,
            false
        )
    }


    /**
     * Expired once at least 604,800,000 ms (seven days) have passed since the saved pull time.
     * With no saved time (0), the difference is the whole current time, so the list always counts
     * as expired.
     */
    @Synchronized
    fun isPullExpired(): Boolean {
        val lastUpdateTime = deviceResource.sharedPreferences.getLong(PULL_TIME_KEY, 0L)
        return currentTimeMillis() - lastUpdateTime >= 7 * 24 * 60 * 60 * 1000
    }
}
