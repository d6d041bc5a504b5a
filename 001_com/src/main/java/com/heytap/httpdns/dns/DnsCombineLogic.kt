/*
 * Resolves a host to an ordered list of IP entries by combining a cached per-host unit-set tag
 * with a cached address list, and refreshes both through one combined server request when either
 * is missing or stale. resolveDnsIndex is the entry point: it reads the unit set, asks
 * dnsIpServiceProceed for a status and a list, then refreshes synchronously, in the background or
 * not at all. A refresh runs refreshDnUnitAndDnsList → resolveIpListForAddress → combineRequest,
 * then stores results with saveDnUnitSet and mergeIpList. Lookups and refreshes read and write the
 * same state: the in-memory caches of domainUnitLogic and dnsIPServiceLogic, and the database
 * behind databaseHelper.
 */
package com.heytap.httpdns.dns

import app.core.CarrierType
import app.core.DnsEnv
import app.core.DnsIndex
import app.core.IpChangeNotifier
import app.core.IpUtil
import app.core.ServerHost
import app.core.ServerRequest
import app.core.UrlEncoder
import app.core.WeightSelector
import com.heytap.common.bean.DnsType
import com.heytap.common.util.currentTime
import com.heytap.common.util.shuffleList
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the collaborators for combined unit-set and IP-list resolution; dnsServiceClient and
 * statHelper may be null, in which case requests yield null and no statistics are reported.
 */
class DnsCombineLogic(
    val dnsEnv: DnsEnv,
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    val dnsServiceClient: DnsServerClient?,
    val statHelper: HttpStatHelper?,
) {
    /**
     * Both logic objects are built here from the same config, device resource and DAO, so their
     * in-memory caches belong to this instance.
     */
    val domainUnitLogic = DomainUnitLogic(dnsConfig, deviceResource, databaseHelper, statHelper)
    val dnsIPServiceLogic = DnsIPServiceLogic(dnsConfig, deviceResource, databaseHelper)

    private val logger by lazy {
        deviceResource.logger()
    }

    /**
     * Filters a cached entry for a request: it must not have failed within
     * FAILED_RETRY_INTERVAL_MS, its port must equal port exactly, its carrier must equal the
     * URL-encoded carrier ignoring case, and unit sets match when either side is null, empty or
     * blank or the encoded entry set equals dnUnitSet. Passing port 0 therefore selects only
     * entries stored with port 0; an entry with port 0 checked against port 443 fails.
     */
    private fun isLatelyIpUsable(
        ipInfo: IpInfo,
        port: Int,
        dnUnitSet: String?,
        carrier: String,
    ): Boolean {
        return (!ipInfo.isFailedRecently(FAILED_RETRY_INTERVAL_MS))
                && port == ipInfo.port
                && ipInfo.carrier.equals(UrlEncoder.encode(carrier), true)
                && (dnUnitSet.isNullOrEmpty()
                || ipInfo.dnUnitSet.isNullOrBlank()
                || (UrlEncoder.encode(ipInfo.dnUnitSet).equals(dnUnitSet, true)))
    }

    /**
     * Same carrier and unit-set rules as isLatelyIpUsable, but it matches on ip and port and
     * ignores failure time; dnsIpServiceProceed uses it to tell whether an entry for a given ip
     * and port already exists.
     */
    private fun matchesIpUsable(
        ipInfo: IpInfo,
        ip: String,
        port: Int,
        dnUnitSet: String?,
        carrier: String,
    ): Boolean {
        return (ip == ipInfo.ip)
                && port == ipInfo.port
                && ipInfo.carrier.equals(UrlEncoder.encode(carrier), true)
                && (dnUnitSet.isNullOrEmpty()
                || ipInfo.dnUnitSet.isNullOrBlank()
                || (UrlEncoder.encode(ipInfo.dnUnitSet).equals(dnUnitSet, true)))
    }


    companion object {
        private const val TAG = "DnsUnionLogic"

        /**
         * 30 × 60 × 1000 = 1,800,000 ms, i.e. an entry that failed within the last 30 minutes is
         * skipped.
         */
        const val FAILED_RETRY_INTERVAL_MS = 30 * 60 * 1000L

        /**
         * Status codes in the first slot of dnsIpServiceProceed's result: 0 means use the list as
         * is, 1 means nothing usable was found and a synchronous refresh is needed, 2 means every
         * matching entry has expired, so the list is used now and refreshed in the background.
         */
        const val STATUS_CACHE_HIT = 0
        const val STATUS_REFRESH_NOW = 1
        const val STATUS_REFRESH_ASYNC = 2
        const val NO_DN_UNIT_SET = "-1"
    }

    /**
     * Cache keys (host plus carrier) whose resolve is in flight; the concurrent set lets add and
     * remove race between threads without extra locking.
     */
    private val pendingHosts = ConcurrentSkipListSet<String>()

    /**
     * Builds the unit-set entity from the first body line of a combined response, passing the
     * host, dnsConfig.aug() and the device adg.
     */
    private fun createDomainUnitEntity(host: String, dnUnitLine: String): DomainUnitEntity {
        logger.info(
            TAG,
            "requestDnUnitSetThread success. host:$host, dnUnitSet:$dnUnitLine"
        )
        return DomainUnitEntity(
            dnUnitLine,
            0,
            host,
            dnsConfig.aug(),
            deviceResource.deviceInfo().adg()
        )
    }

    /**
     * Host-based overload: uses the cached AddressInfo for the host, or a fresh one carrying the
     * current encoded carrier.
     */
    fun refreshDnUnitAndDnsList(
        host: String,
        sleep: Boolean,
        sync: Boolean,
        refreshSet: Boolean,
        actionBefore: () -> Unit = {}
    ): Boolean {
        return refreshDnUnitAndDnsList(
            getOrCreateAddressInfo(host),
            sleep,
            sync,
            refreshSet,
            actionBefore
        )
    }

    /**
     * The task reports true only when the resolve returned a pair with a non-null unit set and a
     * non-empty list. In sync mode it runs on the caller's thread and its result is returned. In
     * async mode actionBefore and the resolve run on the IO executor and the method returns false
     * at once, whatever the outcome.
     */
    fun refreshDnUnitAndDnsList(
        addressInfo: AddressInfo,
        sleep: Boolean,
        sync: Boolean,
        refreshSet: Boolean,
        actionBefore: () -> Unit = {}
    ): Boolean {
        val runnable = {
            val pair = resolveIpListForAddress(addressInfo, sleep, refreshSet)
            pair?.first != null && !pair.second.isNullOrEmpty()
        }
        return when {
            sync -> {
                actionBefore.invoke()
                runnable.invoke()
            }

            else -> {
                deviceResource.ioExecutor().execute {
                    actionBefore.invoke()
                    runnable.invoke()
                }
                false
            }
        }
    }

    fun resolveIpListForHost(
        host: String,
        sleep: Boolean,
        refreshSet: Boolean
    ): Pair<String?, List<IpInfo>?>? {
        return resolveIpListForAddress(
            getOrCreateAddressInfo(host),
            sleep,
            refreshSet
        )
    }

    /**
     * Returns null when another thread already holds the key or when the request yields nothing;
     * otherwise returns the stored unit set (null if blank) and the merged list.
     */
    fun resolveIpListForAddress(
        addressInfo: AddressInfo,
        sleep: Boolean,
        refreshSet: Boolean
    ): Pair<String?, List<IpInfo>?>? {
        var pair: Pair<String?, List<IpInfo>?>? = null
        // The key is computed before the request, so if the response parser changes
        // addressInfo.carrier, the key that was added is still the one removed.
        val cacheKey = dnsIPServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier)
        // Only one resolve per host and carrier key runs at a time; a concurrent caller for the
        // same key gets null at once instead of waiting. The key is claimed by a single add call,
        // so only one thread can pass for it.
        if (pendingHosts.add(cacheKey)) {
            try {
                val pull = combineRequest(addressInfo, sleep, refreshSet)
                if (pull != null) {
                    val dnUnitSet = saveDnUnitSet(addressInfo, pull.first)
                    val ipInfo = mergeIpList(cacheKey, addressInfo, pull.second)
                    pair = Pair(dnUnitSet, ipInfo)
                }
            } finally {
                // This removal is in a finally block, so an exception from the request or the
                // merge still clears the key for later resolves.
                pendingHosts.remove(cacheKey)
            }
        }
        return pair
    }

    /**
     * Sends the combined request and parses the text body: line one is the unit set, and each
     * later line is an IP entry for parseIpInfo. Callers on the background-refresh path pass sleep
     * = true, which delays the request by one second on that thread.
     */
    private fun combineRequest(
        addressInfo: AddressInfo,
        sleep: Boolean,
        refreshSet: Boolean
    ): Pair<DomainUnitEntity, List<IpInfo>>? {
        // A var because the response parser may replace it with a header value, and the
        // replacement must also reach the carrier stamped on the parsed entries.
        var carrier = deviceResource.deviceInfo().carrierName()
        if (sleep) {
            Thread.sleep(1000L)
        }
        val host = addressInfo.host
        val url = ServerHost.Paths.COMBINE.url()
        val request = ServerRequest<Pair<DomainUnitEntity, List<IpInfo>>>(url, true).apply {
            setChecker { true }
        }.setParser { netStats ->
            val slardarKey = netStats?.headers()?.get("TAP-GSLB-KEY")
            // When the device carrier equals the default carrier type and the response carries a
            // non-empty TAP-GSLB-KEY header, that value becomes the carrier both for the parsed
            // entries and on addressInfo.
            if (carrier == CarrierType.DEFAULT.value() && slardarKey != null && slardarKey.isNotEmpty()) {
                carrier = slardarKey
                addressInfo.carrier = slardarKey
            }
            // Statistics are reported from the response status before the body is examined, so an
            // empty body still counts as a success when the status says so.
            if (netStats?.isSuccess() == true) {
                reportHttpDnsSuccess(url, addressInfo.host, netStats.message())
            } else {
                reportHttpDnsFailure(url, addressInfo.host, netStats?.message())
            }
            netStats?.body()?.let { body ->
                val lines = body.lines()
                // A body made only of blank lines makes the parser return null, and then the whole
                // request yields null.
                if (lines.filter { it.isNotBlank() }.isEmpty()) {
                    logger.debug(TAG, "body is empty")
                    null
                } else {
                    // lines[0] is taken as the unit set even when it is blank while later lines
                    // are not; saveDnUnitSet then clears the stored set for the host.
                    val entity = createDomainUnitEntity(host, lines[0])
                    // Entries are stamped with the encoded carrier, which is the form
                    // isLatelyIpUsable compares against; lines that parseIpInfo rejects are
                    // dropped.
                    val parseIpInfos = lines.drop(1).mapNotNull {
                        parseIpInfo(
                            host,
                            UrlEncoder.encode(carrier),
                            it,
                            entity.dnUnitSet
                        )
                    }
                        .map {
                            // When unit sets are disabled, every parsed entry's dnUnitSet is
                            // overwritten with DomainUnitLogic.NO_UNIT_SET.
                            if (dnsConfig.isEnableDnUnitSet) {
                                //no op
                            } else {
                                it.dnUnitSet = DomainUnitLogic.NO_UNIT_SET
                            }
                            it
                        }
                    Pair(entity, parseIpInfos)
                }
            } ?: run {
                logger.warn(TAG, "response is empty")
                null
            }
        }.apply {
            addParam("dn", UrlEncoder.encode(host))
            addParam("region", dnsEnv.region())
            addParam("adg", deviceResource.deviceInfo().adg())
            // The set parameter carries the host's cached unit set, or DomainUnitLogic.NO_UNIT_SET
            // when none is cached.
            val dnUnitSet = domainUnitLogic.getDnUnitSet(UrlEncoder.encode(host))
            if (!dnUnitSet.isNullOrEmpty()) {
                addParam("set", domainUnitLogic.getDnUnitSet(UrlEncoder.encode(host)).toString())
            } else {
                addParam("set", DomainUnitLogic.NO_UNIT_SET)
            }
            addParam("refreshSet", refreshSet.toString())
            val aug = dnsConfig.aug()
            // aug is sent only when non-empty; the other parameters are always sent.
            if (aug.isNotEmpty()) {
                addParam("aug", aug)
            }
        }
        // Yields null when there is no dnsServiceClient; otherwise returns what the client gives
        // back for this request.
        return dnsServiceClient?.request(request)
    }

    /**
     * Sends the same fields as reportHttpDnsSuccess; only the leading success flag differs.
     */
    private fun reportHttpDnsFailure(url: String, host: String, statMessage: String?) {
        statHelper?.reportHttpDns(
            false, url, host, dnsEnv.region(),
            deviceResource.deviceInfo().adg(),
            dnsConfig.aug(),
            statMessage
        )
    }

    private fun reportHttpDnsSuccess(url: String, host: String, statMessage: String?) {
        statHelper?.reportHttpDns(
            true, url, host, dnsEnv.region(),
            deviceResource.deviceInfo().adg(),
            dnsConfig.aug(),
            statMessage
        )
    }

    /**
     * Walks the entries in order and stops at the first one for which resolveInetAddress returns
     * true. Numeric and literal IPs return false, so each is filled and the walk continues. For
     * [numeric A, hostname B, numeric C], A is filled, B resolves and ends the walk, and C stays
     * unfilled unless it already had addresses.
     */
    private fun resolveIpAddresses(ipInfos: List<IpInfo>?) {
        ipInfos?.apply {
            for (ipInfo in this) {
                if (resolveInetAddress(ipInfo)) {
                    break
                }
            }
        }
    }

    /**
     * Numeric IPs become an InetAddress through their bytes with the host name attached, IP
     * literals go through getByName, and anything else is looked up with getAllByName. Only that
     * last branch can return true.
     */
    private fun resolveInetAddress(ipInfo: IpInfo): Boolean {
        try {
            when {
                IpUtil.isNumericIp(ipInfo.ip) -> {
                    val inetAddress =
                        InetAddress.getByAddress(
                            ipInfo.host,
                            IpUtil.toBytes(ipInfo.ip)
                        )
                    // Existing inetAddress and inetAddressList values are kept; they are filled
                    // only when null.
                    if (ipInfo.inetAddress == null) {
                        ipInfo.inetAddress = inetAddress
                    }
                    if (ipInfo.inetAddressList == null) {
                        ipInfo.inetAddressList =
                            CopyOnWriteArrayList(listOf(inetAddress))
                    }
                }
                IpUtil.isIpLiteral(ipInfo.ip) -> {
                    val inetAddress =
                        InetAddress.getByName(ipInfo.ip)
                    if (ipInfo.inetAddress == null) {
                        ipInfo.inetAddress = inetAddress
                    }
                    if (ipInfo.inetAddressList == null) {
                        ipInfo.inetAddressList =
                            CopyOnWriteArrayList(listOf(inetAddress))
                    }
                }
                else -> {
                    // A name lookup replaces both fields with the full result list.
                    // UnknownHostException is logged and yields false; other exceptions propagate
                    // to the caller.
                    InetAddress.getAllByName(ipInfo.ip)?.apply {
                        this.toList().also {
                            if (it.isNotEmpty()) {
                                ipInfo.inetAddress = it.first()
                                ipInfo.inetAddressList = CopyOnWriteArrayList(it)
                                return true
                            }
                        }
                    }
                }
            }

        } catch (e: UnknownHostException) {
            logger.error(
                TAG, "create inetAddress fail ${ipInfo.ip}"
            )
        }
        return false
    }

    fun updateDomainUnit(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean
    ): Boolean {
        return domainUnitLogic.updateDnUnitSet(host, dnUnitSet, expiredTime, type, sync)
    }

    /**
     * Returns the unit set used and the ordered, address-resolved entries; the list can be empty
     * when nothing resolves even after a refresh.
     */
    fun resolveDnsIndex(dnsIndex: DnsIndex): Pair<String, List<IpInfo>> {
        val dnUnitSet: String
        val resultAddress: List<IpInfo>
        val dnUnitSetTmp = getDnUnitSet(dnsIndex.host())
        if (dnUnitSetTmp != null) {
            dnUnitSet = dnUnitSetTmp
            logger.info(
                TAG,
                "dns unit cache hit $this for ${dnsIndex.host()}, start lookup from cache"
            )
            val queryResult = dnsIpServiceProceed(dnsIndex, dnUnitSet)
            when (queryResult.first) {
                // After the synchronous refresh the lookup runs once more and only its list is
                // used. If another thread held the key, the refresh returns without fetching, and
                // this second lookup sees whatever that thread has cached by then.
                STATUS_REFRESH_NOW -> {
                    logger.debug(TAG, "ip list refresh now")
                    refreshDnUnitAndDnsList(
                        dnsIndex.host(),
                        sleep = false,
                        sync = true,
                        refreshSet = true
                    )
                    resultAddress = dnsIpServiceProceed(
                        dnsIndex,
                        dnUnitSet
                    ).second
                }
                STATUS_CACHE_HIT -> {
                    resultAddress = queryResult.second
                }
                // The background refresh first runs queryResult.third, which writes the pruned
                // list to the database, then waits one second and refreshes without refreshSet;
                // the caller gets the expired entries at once.
                STATUS_REFRESH_ASYNC -> {
                    logger.debug(TAG, "ip list async refresh")
                    refreshDnUnitAndDnsList(
                        dnsIndex.host(),
                        sleep = true,
                        sync = false,
                        refreshSet = false,
                        queryResult.third
                    )
                    resultAddress = queryResult.second
                }
                else -> resultAddress = queryResult.second
            }
        } else {
            //没有拿到 dn单元标签集，就先取单元化标签
            refreshDnUnitAndDnsList(
                dnsIndex.host(),
                sleep = false,
                sync = true,
                refreshSet = true
            )
            logger.info(TAG, "pull dns unit and ip list sync")
            // When the refresh still left no unit set, "" is used; isLatelyIpUsable treats an
            // empty dnUnitSet as matching any entry's set.
            dnUnitSet = getDnUnitSet(dnsIndex.host()) ?: ""
            resultAddress = dnsIpServiceProceed(dnsIndex, dnUnitSet).second
        }
        return Pair(dnUnitSet, resultAddress)
    }

    /**
     * Yields a status, the ordered entries, and a deferred action that callers may run before a
     * background refresh. Steps run in this order: a fast path through latelyIp, expansion of
     * port-0 entries to the requested port, filtering, weighted choice of a head entry, expiry
     * pruning, then address resolution.
     */
    private fun dnsIpServiceProceed(
        dnsIndex: DnsIndex,
        dnUnitSet: String
    ): Triple<Int, List<IpInfo>, () -> Unit> {
        var clearExpireIp: () -> Unit = {}
        val resultAddress = ArrayList<IpInfo>()
        val carrier = deviceResource.deviceInfo().carrierName()
        // With nothing cached for the host, a fresh AddressInfo is built with the HTTP type and
        // the encoded current carrier.
        val addressInfo =
            getAddressInfo(dnsIndex.host()) ?: AddressInfo(
                dnsIndex.host(),
                DnsType.TYPE_HTTP.value(),
                UrlEncoder.encode(carrier)
            )

        // A usable, unexpired latelyIp is returned alone as a cache hit; that path skips
        // resolveCnameList, so its addresses are not filled here.
        addressInfo.latelyIp?.let { localLatelyIp ->
            if (isLatelyIpUsable(
                    localLatelyIp,
                    dnsIndex.port() ?: 80,
                    dnUnitSet,
                    carrier
                )
            ) {
                resultAddress.add(localLatelyIp)
                if (!localLatelyIp.isExpire() && resultAddress.size > 0) {
                    logger.debug(
                        TAG,
                        "late Ip cache hit :$resultAddress"
                    )
                    return Triple(STATUS_CACHE_HIT, resultAddress, clearExpireIp)
                }
            }
        }
        // Drops latelyIp when it was added but had expired, so the full-list path below starts
        // empty.
        resultAddress.clear()

        val needUpdateDbIpInfos = ArrayList<IpInfo>()
        //为端口为0的ip补充当前请求端口的记录，已存在相同ip和端口的记录则跳过
        addressInfo.ipList.forEach {
            if (isLatelyIpUsable(it, 0, dnUnitSet, carrier)) {
                val newIpInfo = IpInfo(
                    it.host,
                    it.dnsType,
                    it.ttl,
                    it.carrier,
                    it.ip,
                    dnsIndex.port() ?: 80,
                    it.weight,
                    it.dnUnitSet,
                    it.failCount,
                    it.failTime,
                    it.failMsg,
                    it.expire,
                    it.inetAddress,
                    it.inetAddressList
                )
                needUpdateDbIpInfos.add(newIpInfo)
                for (localIpInfo in addressInfo.ipList) {
                    if (matchesIpUsable(
                            localIpInfo,
                            it.ip,
                            dnsIndex.port() ?: 80,
                            dnUnitSet,
                            carrier
                        )
                    ) {
                        needUpdateDbIpInfos.remove(newIpInfo)
                    }
                }
            }
        }

        //将新增的ip信息加入addressInfo.ipList并持久化
        if (needUpdateDbIpInfos.isNotEmpty()) {
            // New copies are persisted and the memory cache is replaced under the host plus
            // carrier key, so the next lookup finds them directly.
            addressInfo.ipList.addAll(needUpdateDbIpInfos)
            databaseHelper.updateAddressInfos(addressInfo)
            dnsIPServiceLogic.cacheValue.cache().put(
                dnsIPServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier),
                listOf(addressInfo)
            )
        }

        //过滤出端口、运营商和单元标签匹配的ip
        val validIpInfos = addressInfo.ipList.filter {
            isLatelyIpUsable(
                it,
                dnsIndex.port() ?: 80,
                dnUnitSet,
                carrier
            )
        }

        //从有效ip中选出首选ip
        val notExpireIpInfos = validIpInfos.filter { !it.isExpire() }
        // Prefers unexpired entries. WeightSelector picks the head, and the first entry is used
        // when it picks nothing; if every valid entry has expired, the pick is made among those.
        val sortedIpInfo = run {
            if (notExpireIpInfos.isNotEmpty()) {
                WeightSelector.shared.select(notExpireIpInfos)
                    ?: notExpireIpInfos.first()
            } else {
                if (validIpInfos.isNotEmpty()) {
                    WeightSelector.shared.select(validIpInfos)
                        ?: validIpInfos.first()
                } else {
                    null
                }
            }
        }

        //将选出的ip放到resultAddress首部
        sortedIpInfo?.apply {
            // The picked entry goes first, followed by the other valid entries in list order,
            // expired ones included.
            resultAddress.add(this)
            validIpInfos.forEach {
                if (!this.equals(it)) {
                    resultAddress.add(it)
                }
            }
        }

        var status = STATUS_CACHE_HIT
        // Applies only when every matching entry has expired. Any entry in the list whose expire
        // is before now is removed, even one that does not match this request. The memory cache is
        // updated at once, but the database write is deferred into clearExpireIp.
        if (resultAddress.isNotEmpty() && notExpireIpInfos.isEmpty()) {
            logger.debug(
                TAG,
                "all match ip expire:$validIpInfos"
            )
            //去除过期ip
            val remove = ArrayList<IpInfo>()
            addressInfo.ipList.forEach {
                if (it.expire < currentTime()) {
                    remove.add(it)
                }
            }
            addressInfo.ipList.removeAll(remove)
            dnsIPServiceLogic.cacheValue.cache().put(
                dnsIPServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier),
                listOf(addressInfo)
            )
            clearExpireIp = {
                databaseHelper.updateAddressInfos(addressInfo)
            }
            status = STATUS_REFRESH_ASYNC
        }
        // An empty result means no matching entry; the caller must refresh synchronously.
        if (resultAddress.isEmpty()) {
            logger.debug(TAG, "ip list cache not hit")
            return Triple(STATUS_REFRESH_NOW, emptyList(), clearExpireIp)
        }

        logger.debug(
            TAG,
            "ip list cache hit :ip info $resultAddress"
        )
        // Entries whose address cannot be resolved are dropped, so the list may become empty while
        // the status stays 0 or 2.
        val validAddressList = resolveCnameList(resultAddress)
        if (validAddressList.isEmpty()) {
            logger.debug(TAG, "cname list can not be explained")
        }
        return Triple(status, validAddressList, clearExpireIp)
    }


    /**
     * Reorders the entries as preferred IPs in their existing order, followed by the rest
     * shuffled, then keeps only entries with at least one resolved address. A non-preferred head
     * chosen by weight moves behind preferred ones: [B non-preferred, A preferred] becomes [A, B].
     */
    private fun resolveCnameList(resultAddress: List<IpInfo>): List<IpInfo> {
        if (resultAddress.isEmpty()) {
            return resultAddress
        } else {
            val groupBy = resultAddress.partition { IpUtil.isPreferredIp(it.ip) }
            val removed = groupBy.first.toMutableList().also {
                it.addAll(shuffleList(groupBy.second.toMutableList()))
            }
            resolveIpAddresses(removed)
            val inetList = removed.filter {
                it.inetAddressList != null && it.inetAddressList!!.isNotEmpty()
            }
            return inetList
        }
    }

    fun getDnUnitSet(host: String): String? {
        return domainUnitLogic.getDnUnitSet(host)
    }

    fun getAddressInfo(host: String): AddressInfo? {
        return dnsIPServiceLogic.findLocalAddressInfo(host)
    }

    /**
     * A null entity changes nothing and returns null. Otherwise the memory entry is removed and
     * re-added only for a non-blank set, and the database is cleared for the host and aug when the
     * set is blank, or updated when it is not. Returns the set only when it is non-blank.
     */
    private fun saveDnUnitSet(
        addressInfo: AddressInfo,
        domainUnitEntity: DomainUnitEntity?,
    ): String? {
        domainUnitEntity?.also {
            val cache = domainUnitLogic.cacheValue.cache()
            //更新domainUnitLogic内存缓存
            val cacheKey = domainUnitLogic.buildCacheKey(
                addressInfo.host
            )
            cache.remove(cacheKey)
            if (domainUnitEntity.dnUnitSet.isNotBlank()) {
                cache.put(
                    cacheKey,
                    listOf(domainUnitEntity)
                )
            }

            if (it.dnUnitSet.isBlank()) {
                //更新数据库
                databaseHelper.clearDnUnitSet(addressInfo.host, dnsConfig.aug())
            } else {
                databaseHelper.updateDnUnitSet(domainUnitEntity)
            }
        }
        //返回标签集

        if (domainUnitEntity != null && domainUnitEntity.dnUnitSet.isNotBlank()) {
            return domainUnitEntity.dnUnitSet
        }
        return null
    }

    private val cacheValue
        get() = dnsIPServiceLogic.cacheValue

    /**
     * A null or empty new list leaves the cache and database untouched and is returned as is.
     * Otherwise the stored list is replaced, latelyIp is reset so the next lookup picks again, and
     * the result is cached, persisted and announced to IpChangeNotifier.
     */
    private fun mergeIpList(
        cacheKey: String,
        addressInfo: AddressInfo,
        ipList: List<IpInfo>?
    ): List<IpInfo>? {
        if (!ipList.isNullOrEmpty()) {
            val newLocalIpSet = ArrayList<IpInfo>()
            val cache = cacheValue.cache()
            // Addresses that failed recently and are also in the new list keep their failure state
            // but take the new expiry and weight, and replace the new list's copy at its end.
            cache[cacheKey]?.firstOrNull()?.also { localAddressInfo ->
                //将最近失败的IP列表合并到新IP列表中
                localAddressInfo.ipList.forEach {
                    if (it.isFailedRecently()) {
                        ipList.forEach { ipInfo ->
                            if (ipInfo.ip == it.ip) {
                                it.expire = ipInfo.expire
                                it.weight = ipInfo.weight
                                newLocalIpSet.add(it)
                            }
                        }
                    }
                }
            }

            // Example: old [A failed recently, B], new [A, C] gives [C, A], where A keeps its
            // failure data but takes the new expire and weight; B is dropped.
            val tmp = ipList.filter { ipInfo -> newLocalIpSet.none { it.ip == ipInfo.ip } }.toMutableList()
            tmp.addAll(newLocalIpSet)
            addressInfo.ipList.clear()
            addressInfo.ipList.addAll(tmp)
            addressInfo.latelyIp = null
            cache.put(cacheKey, listOf(addressInfo))

            databaseHelper.updateAddressInfos(addressInfo)
            logger.debug(
                TAG,
                "notify ${addressInfo.host} ip list change to client for evict the connection "
            )
            // Listeners receive the IPs of the response list, not of the merged list.
            IpChangeNotifier.shared.notifyIpChanged(addressInfo.host, ipList.map { it.ip })
            return addressInfo.ipList
        }
        return ipList
    }

    /**
     * Parses one comma-separated line with trailing empty fields dropped. A line of only spaces
     * trims to "" and splits to one empty field, which is dropped, so it yields null. Fewer than
     * five fields keep only field 0 as the IP with a TTL of 3600. Five or more read IP, TTL and
     * weight from fields 0–2 and ignore the rest.
     */
    private fun parseIpInfo(
        host: String,
        carrier: String,
        dnsLine: String,
        dnUnitSet: String?
    ): IpInfo? {
        if (dnsLine.isEmpty()) {
            logger.debug(TAG, "parseIpInfo empty line.")
            return null
        }
        val fields = dnsLine.trim { it <= ' ' }.split(",").dropLastWhile { it.isEmpty() }
        return if (fields.isNullOrEmpty()) {
            null
        } else if (fields.size < 5) {
            if (fields[0].isEmpty()) {
                return null
            } else {
                IpInfo(
                    host, DnsType.TYPE_HTTP.value(),
                    3600L,
                    carrier,
                    fields[0]
                )
            }

        } else {
            try {
                val ipInfo = IpInfo(
                    host, DnsType.TYPE_HTTP.value(),
                    fields[1].toLong(),
                    carrier,
                    fields[0],
                    weight = fields[2].toInt(),
                    dnUnitSet = dnUnitSet,
                )
                logger.debug(
                    TAG,
                    "parseIpInfo--line:$dnsLine, info:$ipInfo"
                )
                return ipInfo
            } catch (e: Throwable) {
                logger.error(
                    TAG,
                    "parseIpInfo--Exception:",
                    e
                )
                return null
            }
        }
    }

    /**
     * The fresh AddressInfo is not stored here; it reaches the cache only through mergeIpList
     * after a successful request.
     */
    private fun getOrCreateAddressInfo(host: String): AddressInfo {
        val carrier = deviceResource.deviceInfo().carrierName()
        return getAddressInfo(host) ?: AddressInfo(
            host,
            DnsType.TYPE_HTTP.value(),
            UrlEncoder.encode(carrier)
        )
    }
}
