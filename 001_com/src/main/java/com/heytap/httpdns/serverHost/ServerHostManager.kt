/*
 * Keeps, for each preset host, a list of DNS server hosts in an in-memory cache that is filled
 * from the local database and refreshed over HTTP. getServerHostList filters the cached entries by
 * preset host and carrier, preferring unexpired ones and falling back to expired ones, and adds
 * the results to the HTTP white-list policy. When nothing fresh is found and the refresh time
 * stored in shared preferences has passed, a background request is started on the IO executor,
 * guarded by updatingHosts. The request parses the response body into entries, writes them to the
 * cache and the database, and stores the earliest expiry as the next refresh time.
 */
package com.heytap.httpdns.serverHost

import android.text.TextUtils
import app.core.ApkInfo2 as ApkInfo
import app.core.DeviceInfo2 as DeviceInfo
import app.core.FilterResult
import app.core.DnsEnv as HttpDnsEnvironment
import app.core.RequestHandler
import app.core.RequestContext as RequestResult
import app.core.ServerHostCache.ResultCallback
import app.core.ServerHostCache
import app.core.ServerHostUrls
import app.core.encode
import app.core.intValue
import app.core.longValue
import com.heytap.common.util.currentTimeMillis
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.env.WhiteHttpPolicy
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 服务主机管理器，负责集中式服务器主机列表的获取与更新
 */
internal class ServerHostManager(
    private val envariant: HttpDnsEnvironment,
    val dnsConfig: HttpDnsConfig,
    private val deviceResource: DeviceResource,
    private val databaseHelper: HttpDnsDao,
    val statHelper: HttpStatHelper?,
) {
    /**
     * Stores the next refresh time for each preset host under EXPIRED_AT_KEY followed by the
     * preset host.
     */
    private val spConfig by lazy {
        deviceResource.sharedPreferences()
    }

    private val logger by lazy {
        deviceResource.logger()
    }

    private val deviceInfo by lazy {
        deviceResource.deviceInfo()
    }

    // 记录正在更新中的host
    private val updatingHosts = CopyOnWriteArraySet<String>()

    /**
     * 如果需要则更新指定host的服务主机列表
     */
    private fun refreshIfExpired(presetHost: String) {
        // A missing key reads as 0, so a preset host that has never been refreshed always counts
        // as expired.
        val isExpired = spConfig.getLong(EXPIRED_AT_KEY + presetHost, 0) < currentTimeMillis()
        if (isExpired) {
            val carrier = deviceInfo.carrier()
            // The request runs off the calling thread, so the current call only sees what the
            // cache already holds.
            deviceResource.ioExecutor().execute {
                requestServerHostsSync(presetHost, carrier)
            }
        }
    }

    /**
     * 清除更新状态
     */
    fun clearUpdating() {
        // Empties the set so any preset host can be requested again by the next refresh.
        updatingHosts.clear()
    }

    /**
     * Shared by init, getServerHostList and requestServerHosts, and keyed by preset host.
     */
    val cacheLoader: ServerHostCache<ServerHostInfo> by lazy {
        ServerHostCache.defaultCache()
    }

    /**
     * 获取指定host的服务主机列表
     */
    fun getServerHostList(presetHost: String?): List<ServerHostInfo>? {
        if (presetHost.isNullOrEmpty()) {
            return null
        }

        // Encoded here because parsed entries store encode(carrier), so matching compares the same
        // form.
        val carrier = encode(deviceInfo.carrier())
        // The list is copied with toMutableList because filterServerHosts removes invalid entries
        // from it, and only this copy is changed.
        val filteredIps = filterServerHosts(
            presetHost,
            carrier,
            cacheLoader.load {
                databaseHelper.queryServerListByHost(presetHost) ?: emptyList()
            }.forKey(presetHost).get().toMutableList()
        )

        if (filteredIps.items()?.isNotEmpty() == true) {
            filteredIps.items()?.map {
                it.host
            }?.distinct()?.toList()?.also {
                WhiteHttpPolicy.INSTANCE.addAll(it)
            }
            filteredIps.items()?.filter {
                "https" != it.scheme
            }?.map {
                it.presetHost.replace("http://", "")
            }?.also {
                WhiteHttpPolicy.INSTANCE.addAll(it)
            }
        }
        logger.debug("DnsServerHost.Manager", "get ip list $presetHost from cache:${filteredIps.items()},$filteredIps")

        // refreshIfExpired also checks the stored refresh time, so a recent refresh suppresses a
        // new request even when the cache holds nothing usable.
        if (filteredIps.isExpired() || (filteredIps.items().isNullOrEmpty())) {
            refreshIfExpired(presetHost)

            // A null or empty list both give null, so callers see null for nothing usable rather
            // than an empty list.
            if (filteredIps.items() == null) {
                return null
            } else {
                filteredIps.items()?.also { ips ->
                    if (ips.isNullOrEmpty()) {
                        return null
                    }
                }
            }

            // Expired entries are still returned so lookups keep working while the background
            // refresh runs.
        }

        return filteredIps.items()
    }

    /**
     * 预加载缓存，从本地DB中读取可用IP
     */
    fun init(): Unit {
        // Loads every stored row, groups the rows by preset host, and puts each group into the
        // cache store, replacing that preset host's entry.
        cacheLoader.load {
            databaseHelper.queryServerHostList() ?: emptyList()
        }.subscribe(object : ResultCallback<List<ServerHostInfo>> {
            override fun onResult(data: List<ServerHostInfo>) {
                data.forEach { i ->
                    data.groupBy { it.presetHost }.forEach {
                        cacheLoader.store().put(it.key, it.value)
                    }
                }
            }
        })
    }

    /**
     * 解析服务主机信息
     */
    private fun parseServerHostLine(presetHost: String, carrier: String, line: String): ServerHostInfo? {
        // Expects "host,ttlSeconds,schemeFlag". For example, "h,60,1" gives host h, expiry now
        // plus 60000 ms, https and port 443. Trailing empty fields are dropped, so "h,60," has
        // only two fields and is rejected.
        if (line.isEmpty()) {
            return null
        }
        val items = line.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (items.size < 3) {
            return null
        }

        val serverHostInfo = ServerHostInfo(presetHost, carrier).apply {
            host = items[0]
        }
        // A non-numeric ttl or scheme flag fails and returns null through onFailure. A ttl of zero
        // or less also returns null.
        runCatching {
            val ttl = items[1].toInt()
            if (ttl <= 0) {
                return null
            }
            serverHostInfo.expiredAt = currentTimeMillis() + ttl * 1000
            serverHostInfo.scheme = (if (items[2].toInt() == 1) "https" else "http")
        }.onFailure {
            return null
        }
        // The port follows from the scheme: 443 for https, otherwise 80. Weight is always 1.
        serverHostInfo.port = (if ("https" == serverHostInfo.scheme) 443 else 80)
        serverHostInfo.weight = (1)

        return serverHostInfo
    }

    /**
     * 上报httpdns失败
     */
    private fun reportHttpDnsFailed(
        serverHostDomain: String,
        serverHostIp: String,
        errorMsg: String
    ) {
        // The report carries the region, carrier name and the config's aug value along with the
        // error message.
        statHelper?.reportHttpDns(
            false,
            serverHostDomain,
            serverHostIp,
            envariant.region(),
            deviceResource.deviceInfo().carrierName(),
            dnsConfig.aug(),
            errorMsg
        )
    }

    /**
     * 上报httpdns成功
     */
    private fun reportHttpDnsSuccess(
        serverHostDomain: String,
        serverHostIp: String,
        errorMsg: String
    ) {
        statHelper?.reportHttpDns(
            true,
            serverHostDomain,
            serverHostIp,
            envariant.region(),
            deviceResource.deviceInfo().carrierName(),
            dnsConfig.aug(),
            errorMsg
        )
    }

    /**
     * 过滤服务主机
     */
    private fun filterServerHosts(
        presetHost: String,
        carrier: String,
        hosts: MutableList<ServerHostInfo>?
    ): FilterResult<ServerHostInfo> {
        // Entries that do not match the preset host and carrier are ignored. Invalid ones are
        // removed from hosts. For null or empty input, the result is returned without items set.
        val result = FilterResult<ServerHostInfo>()
        if (!hosts.isNullOrEmpty()) {
            val unExpired = ArrayList<ServerHostInfo>()
            val expired = ArrayList<ServerHostInfo>()
            val invilid = ArrayList<ServerHostInfo>()

            for (host in hosts) {
                if (!host.isMatched(presetHost, carrier)) {
                    continue
                }
                if (!host.isValid()) {
                    invilid.add(host)
                    continue
                }
                if (host.isExpired()) {
                    expired.add(host)
                    continue
                }

                unExpired.add(host)
            }

            invilid.forEach {
                hosts.remove(it)
            }

            // With 2 unexpired and 3 expired entries, the result holds the 2 and is not expired.
            // With 0 unexpired, it holds the 3 and is marked expired. If every entry is invalid,
            // it holds an empty list marked expired.
            if (unExpired.isNotEmpty()) {
                result.setItems(unExpired)
                result.setExpired(false)
            } else {
                result.setItems(expired)
                result.setExpired(true)
            }
        }
        return result
    }

    /**
     * 发送请求
     */
    @Throws(IOException::class)
    fun IRequest.sendRequest(): IResponse {
        // Looks up RequestHandler on every call. An IOException from the handler reaches the
        // caller.
        return (HeyCenter.getService(RequestHandler::class.java) as RequestHandler).doRequest(this)
    }

    /**
     * 同步请求服务主机信息
     */
    private fun requestServerHosts(presetHost: String, outCarrier: String): List<ServerHostInfo>? {
        // Built from the environment's base URL, the server-list path and a region query
        // parameter.
        val url =
            ServerHostUrls.Builder.baseUrl(envariant) + ServerHostUrls.Builder.SERVER_LIST.path() + "?region=" + envariant.region()
        val requestBuilder = IRequest.Builder().url(url)

        // Uses TIMEOUT_MS, 3000 ms, for all three timeouts.
        requestBuilder.setTimeOut(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS)
        requestBuilder.addHeader("Connection", "Close")
        requestBuilder.addHeader(
            ServerHostUrls.Header.DEFAULT.key(), ServerHostUrls.Header.DEFAULT.value()
        )
        requestBuilder.addHeader(
            "Package-Name",
            HeyCenter.getService(ApkInfo::class.java)!!.packageName()
        )

        // May be replaced below by the TAP-GSLB-KEY header from the response.
        var carrier: String? = outCarrier
        val uuid = deviceResource.gslbKey()
        requestBuilder.addHeader("TAP-GSLB-KEY", uuid)

        // The prefix check ignores case, so "HTTPS:" also adds forceHttps.
        if (presetHost.startsWith("https:", true)) {
            requestBuilder.addHeader("forceHttps", "1")
        }

        var httpsPort: Int? = null

        logger.debug(
            "DnsServerHost.Manager",
            "request host server. url:$url ,header:${requestBuilder.getHeader()}"
        )
        val result = try {
            val response = requestBuilder.build().sendRequest()

            // A non-empty response key replaces the carrier only when the carrier is unknown or
            // equals the key that was sent.
            var syncResp = response.getHeader()?.get("TAP-GSLB-KEY")
            if (!TextUtils.isEmpty(syncResp)) {
                if (carrier == DeviceInfo.UNKNOWN_CARRIER.carrier()) {
                    carrier = syncResp
                } else {
                    if (uuid == carrier) {
                        carrier = syncResp
                    }
                }
            }
            // Called whether or not the header was present.
            deviceResource.updateGslbKey(syncResp)

            // Used below only outside release environments, to override the port.
            httpsPort = response.getHeader().get("httpdns_debug_port")?.toIntOrNull()

            // Any exception becomes a failed result, so the code below handles failures instead of
            // throwing.
            RequestResult.create("DnsServerHost.Manager", url, response, true, envariant, logger)
        } catch (e: Exception) {
            logger.error("DnsServerHost.Client", "request server ip failed", e)
            RequestResult(null, false, null, e.toString())
        }

        // Success is reported before the body is checked, so an empty body still counts as a
        // success.
        if (result.isSuccess()) {
            reportHttpDnsSuccess(
                ServerHostUrls.Builder.SERVER_LIST.path(),
                "",
                encode(
                    result.message()
                )
            )

            if (result.body().isNullOrEmpty()) {
                logger.info(
                    "DnsServerHost.Manager",
                    "updateServerHostThread success but body empty. msg:" + encode(
                        result.message()
                    )
                )
                return null
            } else {
                val currentTime = currentTimeMillis()

                // Pushes the next refresh 300000 ms ahead before parsing. If no line parses, this
                // stays in place and no retry happens for five minutes.
                spConfig.edit().putLong(
                    java.lang.StringBuilder()
                        .append(EXPIRED_AT_KEY)
                        .append(presetHost)
                        .toString(),
                    (currentTime + 300000)
                )
                    .apply()

                val bodyStr = result.body() ?: ""

                // Tracks the earliest expiry among the parsed entries; for example, ttls of 60 and
                // 120 give now plus 60000.
                var minExpiredAt = Long.MAX_VALUE
                val serverHostInfoList = bodyStr.split("\\r?\\n".toRegex()).mapNotNull { line ->
                    parseServerHostLine(presetHost, encode(carrier), line)?.apply {
                        if (!isValid()) {
                            return@mapNotNull null
                        }

                        if (!envariant.isRelease() && httpsPort != null) {
                            port = intValue(httpsPort)
                        }

                        if (minExpiredAt > expiredAt) {
                            minExpiredAt = longValue(expiredAt)
                        }
                    }
                }

                // Cache and database are replaced only when at least one entry parsed.
                if (serverHostInfoList.isNotEmpty()) {
                    cacheLoader.store().put(presetHost, serverHostInfoList)
                    databaseHelper.updateServerHostList(presetHost, carrier, serverHostInfoList)

                    // Folds in the expiry of every stored row, across all preset hosts, so the
                    // stored refresh time is the earliest expiry in the database.
                    databaseHelper.queryServerHostList()?.forEach {
                        if (it.expiredAt < minExpiredAt) {
                            minExpiredAt = it.expiredAt
                        }
                    }

                    if (minExpiredAt != Long.MAX_VALUE) {
                        spConfig.edit().putLong(EXPIRED_AT_KEY + presetHost, minExpiredAt).apply()
                    }

                    return serverHostInfoList
                }
                return null
            }
        } else {
            // On failure the stored refresh time is left as it was, so the next lookup with an
            // expired time can request again at once.
            reportHttpDnsFailed(
                ServerHostUrls.Builder.SERVER_LIST.path(),
                "",
                encode(result.message())
            )
            logger.warn(
                "DnsServerHost.Manager",
                "updateServerHostThread failed. msg:" + encode(
                    result.message()
                )
            )
            return null
        }
    }

    /**
     * 请求服务主机列表
     */
    private fun requestServerHostsSync(presetHost: String, carrier: String) {
        // Skips a preset host that already has a refresh in progress.
        if (updatingHosts.contains(presetHost)) {
            return
        }
        updatingHosts.add(presetHost)
        requestServerHosts(presetHost, carrier)
        // Clears the flag once the request returns, whatever its result.
        updatingHosts.remove(presetHost)
    }

    companion object {
        private const val LOG_TAG = "DnsServerHost.Manager"
        val TIMEOUT_MS = 3000

        /**
         * Prefix of the preference key. The preset host is appended to it.
         */
        const val EXPIRED_AT_KEY = "server_host.expired_at"
    }
}
