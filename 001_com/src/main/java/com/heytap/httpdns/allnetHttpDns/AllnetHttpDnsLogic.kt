/*
 * Resolves host names through per-host AllnetDnsSub objects behind one process-wide instance,
 * which the companion object builds in create and which lookup, report and getStatus reach through
 * it. A lookup first passes the env flag, empty-host, global-switch and literal-IP checks, then
 * shares one sub per host among concurrent callers, and each returned IpInfo gets its InetAddress
 * filled in place. A sub leaves the map once its isLookingUp is false, so its cache lasts only
 * across overlapping calls. Reports run on the device executor and go to both the per-call and the
 * global callback. The global switch and callback can only be changed when the region set by
 * create is exactly "CN".
 */
package com.heytap.httpdns.allnetHttpDns

import android.content.Context
import app.core.AllnetCallback
import app.core.AllnetDnsConfig
import app.core.DnsResult
import app.core.DnsEnv as EnvVariant
import app.core.IpUtils
import app.core.UrlEncoder
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import okhttp3.httpdns.IpInfo

class AllnetHttpDnsLogic(
    val envVariant: EnvVariant,
    val httpDnsDao: HttpDnsDao,
    val deviceResource: DeviceResource,
    val allnetDnsConfig: AllnetDnsConfig,
) {

    /**
     * Uses the application context, so the long-lived instance never keeps a reference to the
     * context that deviceResource was built with.
     */
    private val appContext by lazy {
        deviceResource.context.applicationContext
    }

    private val logger by lazy {
        deviceResource.logger
    }

    private val threadExecutor by lazy {
        deviceResource.executor
    }

    private val subs = ConcurrentHashMap<String, AllnetDnsSub>()
    /**
     * Read once at construction, so a later change to envVariant does not switch resolving or
     * reporting back on or off.
     */
    private val envEnabled: Boolean = envVariant.isEnabled

    init {
        // An empty appId or appSecret makes construction throw, and create passes that exception
        // on to its caller.
        if (allnetDnsConfig.appId.isEmpty()) {
            throw IllegalArgumentException("appId cannot be null")
        }
        if (allnetDnsConfig.appSecret.isEmpty()) {
            throw IllegalArgumentException("appSecret cannot be null")
        }
        logger.debug(TAG, "init. appId:${allnetDnsConfig.appId}")
    }

    //填充DNS分配的ip
    private fun fillInetAddress(ipInfo: IpInfo) {
        try {
            if (IpUtils.isIpv4(ipInfo.ip)) {
                // For IPv4, getByAddress attaches the host name to the raw bytes without any DNS
                // query, so the address carries the original host.
                val inetAddress = InetAddress.getByAddress(ipInfo.host, IpUtils.toAddressBytes(ipInfo.ip))
                ipInfo.inetAddress = inetAddress
                ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(inetAddress))
            } else if (IpUtils.isIpv6(ipInfo.ip)) {
                // For IPv6, the literal is parsed by getByName; a string that is neither kind
                // leaves the IpInfo fields untouched.
                val inetAddress = InetAddress.getByName(ipInfo.ip)
                ipInfo.inetAddress = inetAddress
                ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(inetAddress))
            }
        } catch (e: UnknownHostException) {
            // On failure the IpInfo keeps whatever inetAddress values it had, and the rest of the
            // list is still filled.
            logger.error(TAG,"create inetAddress fail ${ipInfo.ip}")
        }
    }


    private fun resolveIps(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
        if (!envEnabled) {
            return null
        }

        if (host.isEmpty()) {
            logger.warn(TAG, "ignore empty host. url:$url")
            return null
        }

        if (!globalEnabled) {
            logger.debug(TAG, "allnet global disabled. ignore host:$host")
            return null
        }
        if (IpUtils.isIp(host)) {
            logger.warn(TAG, "ignore ip. host($host)")
            return null
        }
        // The returned list is filled in place and handed back as is, so callers see the same
        // IpInfo objects the sub returned.
        val ipInfo = lookupSub(host, url, onlyCache)
        if (ipInfo != null) {
            for (ipInfo1 in ipInfo) {
                fillInetAddress(ipInfo1)
            }
            val statusCode = UrlEncoder.orZero(ipInfo.size)
            if (statusCode > 0) {
                logger.info(TAG, "lookup ext dns $ipInfo")
            }
            return ipInfo
        }

        return null
    }

    private fun lookupSub(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
        if (!globalEnabled) {
            return null
        }
        // A sub is kept only while its lookup is still running; after a finished lookup its cache
        // is cleared and it is dropped, so the next call for the same host builds a fresh sub.
        // The sub is fetched and counted under the subs lock, so a caller releasing it cannot drop
        // it between the fetch and the count.
        val dnsSub: AllnetDnsSub = synchronized(subs) {
            val existing = subs[host]
            val sub = if (existing != null) {
                val cached = existing
                logger.debug(TAG, "get exist sub($host)")
                cached
            } else {
                val created = AllnetDnsSub(host, envVariant, deviceResource, httpDnsDao)
                // putIfAbsent returns the sub already stored for the host, if there is one, so
                // every caller for the host ends up with the same object.
                val winner = subs.putIfAbsent(host, created) ?: created
                logger.debug(TAG, "create sub($host)")
                winner
            }
            sub.acquire()
            sub
        }
        // Runs outside the lock, so lookups for different hosts do not wait on each other.
        val info = dnsSub.lookup(url, onlyCache, allnetDnsConfig.appId, allnetDnsConfig.appSecret)

        synchronized(subs) {
            if (!dnsSub.isLookingUp) {
                dnsSub.clearCache()
                subs.remove(host)
                logger.debug(TAG, "sub ($host) cache release")
            } else {
                logger.debug(TAG, "sub($host) still in the cache")
            }
        }
        return info
    }

    private fun getStatus(): Int {
        if (!envEnabled) {
            return 0
        }
        // Returns 1 only when both the env flag and the global switch are on; otherwise 0.
        return if (globalEnabled) 1 else 0
    }

    private fun reportIfEnabled(callback: AllnetCallback?, url: String, ip: String, dnsResult: DnsResult) {
        if (!envEnabled) {
            return
        }
        // Reports with an empty url are dropped before anything is queued.
        if (url.isEmpty()) {
            return
        }
        dispatchReport(callback, url, ip, dnsResult)
    }

    private fun dispatchReport(callback: AllnetCallback?, url: String, ip: String, dnsResult: DnsResult) {
        // Runs on the executor, so the caller does not wait for either callback; a null callback
        // is simply skipped.
        threadExecutor.execute {
            callback?.report(
                appContext, url, ip, dnsResult.statusCode,
                dnsResult.message, UrlEncoder.orDefault(dnsResult.cost)
            )

            globalCallback?.report(
                appContext, url, ip, dnsResult.statusCode,
                dnsResult.message, UrlEncoder.orDefault(dnsResult.cost)
            )
        }
    }

    companion object {
        private val TAG = "AllnetHttpDnsLogic"
        /**
         * Shared by every caller in the process; globalEnabled starts as true until setEnabled
         * changes it.
         */
        private var instance: AllnetHttpDnsLogic? = null
        private var region: String = ""
        private var globalEnabled = true
        private var globalCallback: AllnetCallback? = null

        fun checkHost(context: Context?, host: String?, port: Int?, url: String?): Boolean {
            // Returns false while no global callback has been set.
            return globalCallback?.checkHost(context, host, port, url) ?: false
        }

        fun lookup(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
            // Returns null until create has built an instance.
            return instance?.resolveIps(host, url, onlyCache)
        }

        fun create(context: Context?, region: String, appId: String, appSecret: String, threadExecutor: ExecutorService, deviceResource: DeviceResource): AllnetHttpDnsLogic? {
            // A null context returns null even when an instance already exists.
            if (context == null) {
                return null
            }
            if (instance == null) {
                synchronized(AllnetHttpDnsLogic::class.java) {
                    // Checked again inside the lock so two racing callers cannot both build an
                    // instance; later calls return the first instance and ignore their new
                    // arguments.
                    if (instance == null) {
                        setRegionName(region)
                        val httpDnsDao = HttpDnsDao.obtain(context)
                        context.getSharedPreferences("allnetHttpDnsInstance", Context.MODE_PRIVATE)
                        val config = AllnetDnsConfig(true, region, appId, appSecret)
                        // The region is upper-cased with the root locale for the env variant,
                        // while isEnabled compares the raw region string with "CN".
                        instance = AllnetHttpDnsLogic(EnvVariant(ApiEnv.RELEASE, region.uppercase(Locale.ROOT)), httpDnsDao, deviceResource, config)
                    }
                }
            }
            return instance
        }

        fun isEnabled(): Boolean {
            return "CN" == region
        }

        fun getStatus(): Int {
            return UrlEncoder.orZero(instance?.getStatus())
        }

        fun report(callback: AllnetCallback?, url: String, ip: String, result: DnsResult) {
            instance?.reportIfEnabled(callback, url, ip, result)
        }

        fun setCallback(callback: AllnetCallback) {
            if (!isEnabled()) {
                return
            }
            globalCallback = callback
        }

        /**
         * With region "CN", setEnabled(false) makes lookups return null and getStatus return 0;
         * with region "cn" or "US" the call is ignored and globalEnabled stays true.
         */
        fun setEnabled(enabled: Boolean) {
            if (!isEnabled()) {
                return
            }
            globalEnabled = enabled
        }

        fun setRegionName(regionName: String) {
            // Also called by create, so calling it later changes what isEnabled reports without
            // rebuilding the instance.
            region = regionName
        }
    }
}
