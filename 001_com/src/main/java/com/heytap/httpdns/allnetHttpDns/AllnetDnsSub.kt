/*
 * Resolves one host name to IP addresses through an HTTP DNS server. It keeps the answers in a
 * memory map keyed by host and carrier and copies them into a database. A caller first calls
 * acquire, then lookup. lookup holds the instance monitor while getDnsListImpl runs.
 * getDnsListImpl loads the database once, answers from the memory map when it can, and otherwise
 * sends a signed request made by buildRequest, at most once per minute. The request's converter
 * parses the JSON body with parseExtDns, and new answers are stored in memory and written to the
 * database on the IO executor.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.UrlEncoder
import app.core.RequestContext as ServerResponse
import app.core.SignUtil
import app.core.DnsEnv
import app.core.ServerPaths
import app.core.ServerRequest as DnsServerRequest
import app.core.UrlParser
import com.heytap.common.bean.DnsType
import com.heytap.common.util.nowMillis
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.httpdns.IpInfo
import org.json.JSONObject
import java.util.Collections

/**
 * Resolves [host] through the all-net HTTP DNS server, keeping the results
 * in a memory cache per carrier and in the database.
 */
class AllnetDnsSub(
    private val host: String,
    private val env: DnsEnv,
    private val deviceResource: DeviceResource,
    private val database: HttpDnsDao
) {

    /**
     * Guards only activeLookups, separately from the instance monitor that serialises lookups.
     */
    private val lock = Object()

    /**
     * Time of the last server request, shared by every carrier, so a request made for one carrier
     * also delays requests for any other.
     */
    private var lastRequestTime: Long = 0L

    /**
     * Raised by acquire and lowered in lookup's finally block; isLookingUp reports whether it is
     * above zero.
     */
    private var activeLookups = 0

    /**
     * Set before the query runs, so the database is not read again even if that query throws.
     */
    private var dbLoaded = false

    /**
     * Keys are the host joined directly to the carrier string; a null carrier gives a key ending
     * in "null", so each carrier, including none, has its own entry.
     */
    private val ramCache = LinkedHashMap<String, List<IpInfo>>()

    private val requestClient: DnsServerClient by lazy {
        DnsServerClient(env, logger, null, DnsServerHostGet.forEnv(env), deviceResource)
    }
    private val logger by lazy { deviceResource.logger }
    private val ioExecutor by lazy { deviceResource.ioExecutor }
    private val deviceInfo by lazy { deviceResource.deviceInfo }
    private val httpUrl by lazy { HeyCenter.getService(UrlParser::class.java) }

    /**
     * Only the memory map is emptied; dbLoaded stays true, so later lookups go to the server
     * instead of reloading the database.
     */
    fun clearCache() {
        ramCache.clear()
    }

    /**
     * Counts the caller as looking up before it calls lookup, which drops the count again. The
     * counter uses its own lock so isLookingUp can be read while a lookup holds the instance
     * monitor.
     */
    fun acquire() {
        synchronized(lock) { activeLookups++ }
    }

    /**
     * The count is lowered in finally, so it drops even when getDnsListImpl throws. The result is
     * returned after the monitor has been released.
     */
    fun lookup(url: String, onlyCache: Boolean, appId: String, appSecret: String): List<IpInfo>? {
        val result: List<IpInfo>?
        try {
            synchronized(this) {
                logger.debug(
                    TAG,
                    "getDnsListImpl. start lookup url:$url, onlyCache:$onlyCache"
                )
                result = getDnsListImpl(url, onlyCache, appId, appSecret)
                logger.debug(
                    TAG,
                    "getDnsListImpl. lookup over. url:$url, onlyCache:$onlyCache"
                )
            }
        } finally {
            synchronized(lock) { activeLookups-- }
        }
        return result
    }

    /**
     * Checks run in this order: a non-empty cached list, then the onlyCache flag, then the
     * one-minute gap, then a server request. For example, with the last request at 0 ms and an
     * empty cache, a call at 30_000 ms returns null, and a call at 60_000 ms goes to the server.
     */
    fun getDnsListImpl(
        url: String,
        onlyCache: Boolean,
        appId: String,
        appSecret: String
    ): List<IpInfo>? {
        var list: List<IpInfo>? = null
        val carrierType: String? = deviceInfo.carrier()
        if (!dbLoaded) {
            // the database is read into the memory cache only once
            dbLoaded = true
            val queryIpInfoByType = database.queryIpInfoByType(DnsType.TYPE_HTTP_ALLNET)
            // The double-bang throws if the DAO returns null, and with dbLoaded already true the
            // load is then skipped for good.
            ramCache.putAll(queryIpInfoByType!!)
            logger.debug(
                TAG,
                "getDnsListImpl. read from db to cache. host:$host,$queryIpInfoByType,carrier:$carrierType"
            )
        }
        // a copy of the cached list for this host and carrier
        val toMutableList = ramCache[host + carrierType]?.toMutableList()
        // An empty cached list counts as a miss, the same as no entry.
        if (toMutableList != null && !toMutableList.isEmpty()) {
            logger.debug(
                TAG,
                "getDnsListImpl. got ram cache for host:$host, carrier:$carrierType"
            )
            return toMutableList
        } else if (onlyCache) {
            logger.debug(TAG, "getDnsListImpl. return for only cache. host:$host, carrier:carrier")
            return null
        } else if (nowMillis() - lastRequestTime < 60_000) {
            logger.debug(
                TAG,
                "getDnsListImpl. return for req gap less than 60_000 ms. host:$host, carrier:$carrierType"
            )
            return null
        } else {
            logger.debug(
                TAG,
                "getDnsListImpl. request from server. host:$host, carrier:$carrierType"
            )
            val request = requestClient.request(buildRequest(url, host, appId, appSecret))
            // The time is recorded whether or not the call returned anything, so a failed request
            // also blocks retries for the next 60 seconds.
            lastRequestTime = nowMillis()

            if (request != null && !request.isEmpty()) {
                logger.debug(TAG, "getDnsListImpl. store to ram. host:$host, carrier:$carrierType")
                // The cached list is only reached here when it was empty, so its copy is refilled
                // and stored back under the same key.
                var list2: MutableList<IpInfo>? = toMutableList
                // With no entry for the key, a fresh list is created and stored before being
                // filled.
                if (list2 == null) {
                    list2 = ArrayList()
                    ramCache[host + carrierType] = list2
                }
                list2.clear()
                list2.addAll(request)
                ramCache[host + carrierType] = list2

                logger.debug(TAG, "getDnsListImpl. store to db. host:$host, carrier:carrier")
                // The database write runs on the IO executor, so the lookup returns without
                // waiting for it.
                ioExecutor.execute(Runnable {
                    database.insertOrReplaceIpInfo(
                        request
                    )
                })
            }
            // A non-null server answer is returned as a read-only view even when it is empty, but
            // only non-empty answers are cached.
            if (request != null) {
                list = Collections.unmodifiableList(request)
            }
            return list
        }
    }

    fun buildRequest(url: String, host: String, appId: String, appSecret: String): DnsServerRequest<List<IpInfo>?> {
        val parsedUrl = httpUrl?.parse(url)
        var ecUri: String? = null
        if (parsedUrl !== null) {
            val scheme = parsedUrl.scheme()
            val sb = StringBuilder()
            sb.append(scheme)
            sb.append("://")
            sb.append(host)
            // the port is left out when it is the default one of the scheme
            val portPart: String
            // A port is left out only for http on 80 or https on 443; https on port 80 still gets
            // ":80".
            if ((parsedUrl.scheme() != "http" || parsedUrl.port() != 80) && (parsedUrl.scheme() != "https" || parsedUrl.port() != 443)) {
                portPart = ":" + parsedUrl.port()
            } else {
                portPart = ""
            }
            sb.append(portPart)
            ecUri = sb.toString()
        }
        val encode = UrlEncoder.encode(
            ecUri
        )
        val request = DnsServerRequest<List<IpInfo>?>(
            ServerPaths.Holder.instance.path(),
            false,
            null,
            null,
            true
        )
        // Only a non-empty list counts as a valid result.
        request.setResultChecker { list: List<IpInfo>? ->
            list != null && !list.isEmpty()
        }
        // An unsuccessful response, or a body whose ret is not 200, becomes an empty list rather
        // than null.
        val convertedRequest = request.setConverter { response: ServerResponse? ->
            if (response != null && response.isSuccessful()) {
                val body = response.bodyText()
                val extDnsResult = parseExtDns(host, body)
                if (extDnsResult.isOk) extDnsResult.list else emptyList()
            } else {
                emptyList()
            }
        }
        val horaTime = nowMillis()
        // The same ts value is signed and sent as a parameter. appSecret is part of the signed
        // string but is never added as a parameter.
        val infoStr = SignUtil.sign("appId=$appId&appSecret=$appSecret&dn=$host&ts=$horaTime")
        convertedRequest.addParam("dn", host)
        convertedRequest.addParam("ts", horaTime.toString())
        convertedRequest.addParam("appId", appId)
        convertedRequest.addParam("sign", infoStr)
        convertedRequest.addParam("uri", encode)
        convertedRequest.addParam("f", "json")
        return convertedRequest
    }

    /**
     * True while at least one caller is between acquire and the end of its lookup.
     */
    val isLookingUp: Boolean
        get() = synchronized(lock) { activeLookups > 0 }

    /**
     * An empty body, bad JSON, a missing ret, version or ttl, or a ttl of zero or less all end
     * with ret set to -1. For example, a ret of 200 with a result whose ttl is 60 and whose ip is
     * "ip1,ip2" gives two entries for oldName. Empty or already expired entries are skipped.
     */
    private fun parseExtDns(oldName: String, bodyStr: String?): ExtDnsResult {
        val extDns = ExtDnsResult()
        if (bodyStr == null || bodyStr.length == 0) {
            extDns.msg = "empty body"
            return extDns
        }
        try {
            val jsonObj = JSONObject(bodyStr)
            extDns.ret = jsonObj.getInt(KEY_RET)
            extDns.version = jsonObj.getInt(KEY_VERSION)
            if (jsonObj.has(KEY_ERRMSG)) {
                extDns.msg = jsonObj.getString(KEY_ERRMSG)
            }

            if (jsonObj.has(KEY_RESULT)) {
                val resObj = jsonObj.getJSONObject(KEY_RESULT)
                val ttl: Int = resObj.getInt(KEY_TTL)
                if (ttl > 0) {
                    val ipsStr = if (resObj.has(KEY_IP)) resObj.getString(KEY_IP) else null
                    val ipList = if (ipsStr != null && ipsStr.length > 0)
                        // Trailing empty pieces are dropped here; an empty piece in the middle is
                        // skipped by the length check below.
                        ipsStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else emptyArray<String>()
                    if (oldName.length > 0) {
                        for (ip in ipList) {
                            val ipInfo =
                                IpInfo(oldName, DnsType.TYPE_HTTP_ALLNET.value(), ttl.toLong(), deviceInfo.carrier(), ip)
                            if (ip.length > 0 && !ipInfo.isExpire()) {
                                extDns.list.add(ipInfo)
                            }
                        }
                    }
                } else {
                    // Throwing sends control to the catch block, so ret becomes -1 and the list
                    // stays empty.
                    throw IllegalArgumentException(
                        "Error: ttl <= 0".toString()
                    )
                }
                if (resObj.has(KEY_WHITE)) {
                    extDns.white = resObj.getBoolean(KEY_WHITE)
                }
                if (resObj.has(KEY_BLACK)) {
                    extDns.black = resObj.getBoolean(KEY_BLACK)
                }
                if (resObj.has(KEY_EC_FILTER)) {
                    extDns.ecFilter = resObj.getBoolean(KEY_EC_FILTER)
                }
            }
        } catch (throwable: Throwable) {
            extDns.ret = -1
            extDns.msg = throwable.message
            logger.warn(
                TAG,
                "parse ext dns data $extDns"
            )
        }
        return extDns
    }

    /**
     * ret starts at -1, so a result counts as failed until a ret value is actually parsed.
     */
    data class ExtDnsResult(
        var ret: Int = -1,
        var msg: String? = null,
        var version: Int = 0,
        val list: MutableList<IpInfo> = mutableListOf(),
        var white: Boolean = false,
        var black: Boolean = false,
        var ecFilter: Boolean = false
    ) {

        /**
         * A result with ret 200 but no result object is still ok, with an empty list that the
         * request's result checker then rejects.
         */
        val isOk get() = ret == 200

    }

    companion object {
        fun getTag(): String {
            return TAG
        }

        private const val TAG = "AllnetDnsSub"

        private const val KEY_RET = "ret"
        private const val KEY_ERRMSG = "errmsg"
        private const val KEY_VERSION = "version"
        private const val KEY_RESULT = "result"
        private const val KEY_IP = "ip"
        private const val KEY_TTL = "ttl"
        private const val KEY_WHITE = "white"
        private const val KEY_BLACK = "black"
        private const val KEY_EC_FILTER = "ecFilter"
    }
}
