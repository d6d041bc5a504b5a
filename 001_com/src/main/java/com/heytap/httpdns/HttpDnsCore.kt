/*
 * Connects an HTTP DNS layer to a HeyCenter instance. The init block builds the shared device
 * resource, server host manager, DNS server client and white-list logic. When HTTP DNS or all-net
 * DNS is enabled, it also builds the combined DNS, domain-unit and IP-service logic and registers
 * lookup interceptors. Outgoing requests get TAP-SET, GSLB and Route-Data headers, and the
 * TAP-GSLB and TAP-GSLB-KEY response headers are fed back into GSLB handling and the device
 * resource. Connection outcomes mark cached IPs as succeeded or failed, persist them, and can
 * start an asynchronous re-resolve. Most lookups go through dnsCombineLogic, which stays null when
 * both DNS modes are off, so those calls return null or false.
 */
package com.heytap.httpdns

import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import app.core.AllnetDnsConfig
import app.core.AllnetLookupInterceptor
import app.core.AppTrace
import app.core.DeviceInfo2 as DeviceInfoComponent
import app.core.DnsRequestHandler
import app.core.DnsEnv as Environment
import app.core.EventRecorder
import app.core.ExecutorLazy
import app.core.GslbCommandHandler as GslbHandler
import app.core.HostFilterService
import app.core.RequestHeaderHandle
import app.core.ResponseHeaderInterceptor
import app.core.WhiteListLookupInterceptor
import app.core.encode
import com.heytap.common.bean.DnsType
import com.heytap.common.util.timeMillis
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.dns.DnsCombineLogic
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.httpdns.serverHost.ServerHostManager
import com.heytap.httpdns.whilteList.DomainWhiteLogic
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import okhttp3.httpdns.IpInfo
import java.util.concurrent.ExecutorService

/**
 * Implements DnsRequestHandler over the injected config, DAO and preferences. When executorService
 * is null, both DeviceResource and the all-net logic fall back to HeyCenter.getIOExcPool().
 */
class HttpDnsCore(
    heyCenter: HeyCenter,
    private val envVar: Environment,
    private val httpDnsConfig: HttpDnsConfig,
    private val allnetDnsConfig: AllnetDnsConfig,
    val dnsDao: HttpDnsDao,
    val spConfig: SharedPreferences,
    private val appTrace: AppTrace?,
    private val executorService: ExecutorService?
) : DnsRequestHandler {
    companion object {
        @Volatile
        private var sharedInstance: ExecutorLazy<String>? = null

        fun getOrCreateInstance(executor: ExecutorService): ExecutorLazy<String>? {
            if (sharedInstance == null) {
                synchronized(HttpDnsCore::class.java) {
                    if (sharedInstance == null) {
                        sharedInstance = ExecutorLazy.create(executor)
                    }
                }
            }
            return sharedInstance
        }
    }

    val heyCenter: HeyCenter
    val deviceResource: DeviceResource
    /**
     * Assigned once in init and given to the DnsServerHostGet that the server client uses.
     */
    internal var serverHostManager: ServerHostManager? = null
    val domainWhiteLogic: DomainWhiteLogic
    /**
     * Stays null unless HTTP DNS or all-net DNS was enabled at construction, and every method that
     * uses it handles null.
     */
    var dnsCombineLogic: DnsCombineLogic? = null
    var domainUnitLogic: DomainUnitLogic? = null
    var dnsIpServiceLogic: DnsIPServiceLogic? = null
    /**
     * Lazy, so GslbHandler is only built when the first header is built or handled, by which point
     * init has finished.
     */
    val gslbHandler: GslbHandler by lazy { GslbHandler(this) }

    fun reloadWhiteList() {
        domainWhiteLogic.refreshWhiteList()
    }

    /**
     * Reads a per-host flag stored under "gslb_force_local_dns_<host>", defaulting to false when
     * the key is absent.
     */
    fun isForceLocalDns(host: String): Boolean {
        return deviceResource.spConfig.getBoolean(
            "gslb_force_local_dns_$host",
            false
        )
    }

    // 请求Header
    fun buildRequestHeaders(url: String): Map<String, String> {
        // A URL with no parsable host gets no headers at all, not even Route-Data.
        val host = Uri.parse(url).host
        if (host.isNullOrEmpty()) {
            return emptyMap()
        }
        val headerMap = LinkedHashMap<String, String>()
        // For a forced-local host, TAP-SET is left out entirely. Otherwise it is always sent,
        // holding the unit set or staying empty when the set is null or equal to
        // DomainUnitLogic.empty.
        if (!isForceLocalDns(host)) {
            // default value is empty value
            headerMap["TAP-SET"] = ""
            getDnUnitSet(host)?.takeIf { it != DomainUnitLogic.empty }?.let {
                headerMap["TAP-SET"] = it
            }
        }

        // GSLB headers are added after TAP-SET, so a key of the same name from the handler
        // replaces it. Route-Data is written last and is always present.
        headerMap.putAll(gslbHandler.buildHeaders(host))
        headerMap["Route-Data"] = buildRouteData()

        return headerMap
    }

    /**
     * Only white-listed hosts qualify. A null or blank unit set starts a non-blocking refresh, and
     * the method returns without waiting for it.
     */
    fun refreshEmptyDnUnit(host: String) {
        if (isInWhiteList(host)) {
            val dnSet = getDnUnitSet(host)
            if (dnSet == null || dnSet.isBlank()) {
                deviceResource.logger.debug(
                    "HttpDnsCore",
                    "async refresh dn unit when make special for empty dnunit"
                )
                refreshDnUnit(host, false)
            }
        }
    }

    // Base64 of the route fields joined by \u0001
    fun buildRouteData(): String {
        // Seven fields are joined with U+0001, giving six separators: the literal "1", device id,
        // app version, OS version, model, region and the route extra. NO_WRAP keeps the Base64
        // output on one line, as a header value needs.
        val data = StringBuilder()
            .append("1")
            .append("\u0001")
            .append(deviceResource.deviceInfo.deviceId())
            .append("\u0001")
            .append(httpDnsConfig.getAppVersion())
            .append("\u0001")
            .append(deviceResource.deviceInfo.osVersion())
            .append("\u0001")
            .append(deviceResource.deviceInfo.model())
            .append("\u0001")
            .append(httpDnsConfig.getRegion())
            .append("\u0001")
            .append(httpDnsConfig.routeExtra())
            .toString()
        return String(Base64.encode(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            Charsets.UTF_8)
    }

    /**
     * Ignores every DNS type except all-net. The result is reported only when all-net is enabled,
     * and the first report argument is always null.
     */
    override fun reportAllnetResult(
        url: String,
        ip: String,
        dnsType: Int,
        tcpRetry: Boolean,
        udpRetry: Boolean,
        error: String
    ) {
        if (dnsType == DnsType.TYPE_HTTP_ALLNET.value()) {
            val eventRecorder = EventRecorder().apply {
                setUdpRetry(udpRetry)
                setTcpRetry(tcpRetry)
                setError(error)
            }
            if (allnetDnsConfig.isEnabled()) {
                AllnetHttpDnsLogic.report(null, url, ip, eventRecorder.result())
            }
        }
    }

    /**
     * Checks in order: 0 when both modes are off; 1 when HTTP DNS is on and the host is
     * white-listed, regardless of the host filter. Otherwise, for a host the filter service
     * doesn't exclude (a missing service excludes nothing), the all-net type is returned only when
     * all-net is on and its status is 1. For example, HTTP DNS off, all-net on and status 2 gives
     * 0.
     */
    override fun getDnsType(host: String): Int {
        if (!httpDnsConfig.getEnableHttpDns() && !allnetDnsConfig.isEnabled()) {
            return 0
        }
        val hostFilterService =
            HeyCenter.getService(HostFilterService::class.java)
        if (httpDnsConfig.getEnableHttpDns() && isInWhiteList(host)) {
            return 1
        } else if (hostFilterService == null || !hostFilterService.isExcluded(host)) {
            if (allnetDnsConfig.isEnabled()) {
                return if (AllnetHttpDnsLogic.getStatus() == 1) DnsType.TYPE_HTTP_ALLNET.value() else 0
            }
        }
        return 0
    }

    override fun isInWhiteList(host: String) =
        domainWhiteLogic.isInWhiteList(host)

    override fun updateWhiteHost(host: String) {
        domainWhiteLogic.addWhiteHost(host)
    }

    /**
     * Only white-listed hosts are tracked. Without combined logic, a fresh AddressInfo of HTTP
     * type for the current carrier is used instead.
     */
    override fun reportConnectResult(
        host: String,
        port: Int?,
        connIp: String,
        success: Boolean,
        errorMsg: String
    ) {
        if (!isInWhiteList(host)) {
            return
        }
        val ipInfo = dnsCombineLogic?.getAddressInfo(host) ?: AddressInfo(
            host,
            DnsType.TYPE_HTTP.value(),
            deviceResource.deviceInfo.carrierName().encode()
        )
        val connectDnSet = deviceResource.deviceInfo.carrierName()
        val dnSet = dnsCombineLogic?.getDnUnitSet(host).encode()
        // check and find the match ip
        val selectIpList = ipInfo.ipList.filter {
            it.carrier.equals(connectDnSet, ignoreCase = false) && it.inetAddressList
                ?.map { address -> address.hostAddress }
                ?.contains(connIp) ?: false
        }.filter {
            port == null || it.port == port
        }
        val resultList = mutableListOf<IpInfo>()
        selectIpList.forEach {
            // On success every match becomes latelyIp, so the last match wins, and an entry is
            // persisted only if markSuccess returns true. On failure every match is marked with
            // count 1 and the current time, then persisted.
            if (success) {
                ipInfo.latelyIp = it
                if (it.markSuccess()) {
                    resultList.add(it)
                    deviceResource.logger.debug("HttpDnsCore", "mark ip success:${it}")
                }
            } else {
                it.markFailed(1, timeMillis(), errorMsg)
                deviceResource.logger.warn("HttpDnsCore", "mark IP failed:${it}")
                resultList.add(it)
            }
        }

        // Persisting happens on the calling thread before the background check, even when the list
        // is empty.
        dnsDao.updateIpInfo(resultList)
        deviceResource.ioExecutor.execute {
            // A re-resolve is attempted only after a failure that leaves no usable address. With
            // unit sets enabled it also needs a non-empty encoded unit set; with them disabled it
            // always proceeds.
            if (!ipInfo.isAddressAvailable() && !success) {
                deviceResource.logger.warn(
                    "HttpDnsCore",
                    "refresh dns dnSet $dnSet for has not available ip info"
                )

                if (!httpDnsConfig.isEnableDnUnitSet() || dnSet.isNotEmpty()) {
                    dnsCombineLogic?.refreshDnUnitAndDnsList(ipInfo, false, false, false)
                }
            }
        }
    }

    /**
     * A forced refresh always resends, and a normal one only when the last pull has expired. The
     * async path returns false at once, whatever the background call later returns.
     */
    override fun refreshWhiteList(force: Boolean, sync: Boolean): Boolean {
        val callback = {
            if (force) {
                // force refresh
                domainWhiteLogic.resendWhiteList()
            } else {
                if (domainWhiteLogic.isPullExpired()) {
                    domainWhiteLogic.resendWhiteList()
                } else false
            }
        }
        return if (sync) {
            callback()
        } else {
            deviceResource.ioExecutor.execute(RefreshCallbackTask(callback))
            false
        }
    }

    override fun getDnUnitSet(host: String): String? {
        return dnsCombineLogic?.getDnUnitSet(host)
    }

    override fun updateDnUnitSet(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean
    ): Boolean {
        // The refresh after a successful update runs with its sync argument true, whatever sync
        // was passed. True means both the update and the refresh succeeded.
        return if (dnsCombineLogic?.updateDomainUnit(
                host,
                dnUnitSet,
                expiredTime,
                type,
                sync
            ) == true) {
            dnsCombineLogic?.refreshDnUnitAndDnsList(host, false, true, false) == true
        } else {
            false
        }
    }

    override fun refreshDnUnit(host: String, sync: Boolean): Boolean {
        // The logic is captured before branching, so the queued task keeps a non-null reference.
        // The async path reports false without knowing the outcome.
        val logic = dnsCombineLogic ?: return false
        return if (sync) {
            logic.refreshDnUnitAndDnsList(host, false, true, true)
        } else {
            deviceResource.ioExecutor.execute(HostRefreshTask(logic, this, sync, host))
            false
        }
    }

    override fun refreshDns(host: String, sync: Boolean): Boolean {
        // Passes sync through and sets the fourth argument to false, unlike refreshDnUnit, which
        // sets it to true.
        return dnsCombineLogic?.refreshDnUnitAndDnsList(host, false, sync, false) == true
    }

    init {
        // The device info component is required, and the non-null assertion throws if HeyCenter
        // lacks it. The stat helper may be null.
        val deviceInfoComponent = heyCenter.getComponent(DeviceInfoComponent::class.java)!!
        val statHelper =
            heyCenter.getComponent(HttpStatHelper::class.java)

        this.heyCenter = heyCenter
        DeviceResource(
            heyCenter.getContext(),
            heyCenter.getLogger(),
            spConfig,
            deviceInfoComponent,
            executorService ?: HeyCenter.getIOExcPool()
        ).also { deviceResource = it }

        serverHostManager = ServerHostManager(
            envVar,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            statHelper
        )

        // Although declared lazy, the client is forced right away when building DomainWhiteLogic,
        // and DnsCombineLogic later gets that same instance.
        val serverClient = lazy {
            DnsServerClient(
                envVar,
                deviceResource.logger,
                appTrace,
                DnsServerHostGet.create(envVar, serverHostManager),
                deviceResource
            )
        }

        domainWhiteLogic = DomainWhiteLogic(
            envVar,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            serverClient.value,
            statHelper
        )

        // The inner white list is loaded on the IO executor, so white-list checks made right after
        // construction may not see those entries yet.
        deviceResource.ioExecutor.execute {
            domainWhiteLogic.initInnerWhiteList(
                httpDnsConfig.getInnerWhiteList()
            )
        }

        // init white interceptor
        heyCenter.addLookupInterceptors(
            WhiteListLookupInterceptor(
                domainWhiteLogic,
                heyCenter.getLogger()
            )
        )

        // The combined logic and the all-net interceptor exist only when at least one mode is
        // enabled. Both flags go to the interceptor so it can choose its path per lookup.
        if (httpDnsConfig.getEnableHttpDns() || allnetDnsConfig.isEnabled()) {
            dnsCombineLogic = DnsCombineLogic(
                envVar,
                httpDnsConfig,
                deviceResource,
                dnsDao,
                serverClient.value,
                statHelper
            )

            AllnetHttpDnsLogic.setRegionName(envVar.region())

            heyCenter.addLookupInterceptors(
                AllnetLookupInterceptor(
                    dnsCombineLogic!!,
                    heyCenter.getLogger(),
                    httpDnsConfig.getEnableHttpDns(),
                    allnetDnsConfig.isEnabled(),
                    allnetDnsConfig.appId()
                )
            )

            domainUnitLogic = DomainUnitLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao,
                statHelper
            )
            dnsIpServiceLogic = DnsIPServiceLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao
            )
        }
        // All-net setup uses the same executor fallback as DeviceResource.
        if (allnetDnsConfig.isEnabled()) {
            AllnetHttpDnsLogic.create(
                deviceResource.context,
                allnetDnsConfig.region(),
                allnetDnsConfig.appKey(),
                allnetDnsConfig.appSecret(),
                executorService ?: HeyCenter.getIOExcPool(),
                deviceResource
            )
        }
        // Header hooks are registered whatever the DNS flags are, so Route-Data and GSLB headers
        // are sent even when both modes are off.
        heyCenter.addRequestHeaderHandle(object : RequestHeaderHandle {
            override fun handle(url: String): Map<String, String> {
                return buildRequestHeaders(url)
            }
        })
        heyCenter.addResponseHeaderInterceptors(object : ResponseHeaderInterceptor {
            override fun intercept(url: String, headerGet: (String) -> String?) {
                return handleResponseHeaders(url, headerGet)
            }
        })
    }

    /**
     * Each header is optional and handled on its own, so a response may update GSLB state, the
     * key, both or neither.
     */
    fun handleResponseHeaders(url: String, headerGet: (String) -> String?) {
        headerGet("TAP-GSLB")?.let {
            gslbHandler.handleHeader(url, it)
        }
        headerGet("TAP-GSLB-KEY")?.let {
            deviceResource.updateGslbKey(it)
        }
    }
}

private class HostRefreshTask(
    private val logic: DnsCombineLogic,
    private val core: HttpDnsCore,
    private val sync: Boolean,
    private val host: String
) : Runnable {
    /**
     * Always refreshes with the third and fourth arguments true, matching refreshDnUnit's
     * synchronous call, but on the IO executor.
     */
    override fun run() {
        logic.refreshDnUnitAndDnsList(host, false, true, true)
    }
}

private class RefreshCallbackTask(private val callback: () -> Boolean) : Runnable {
    /**
     * The Boolean result is discarded, since the caller has already returned.
     */
    override fun run() {
        callback()
    }
}
