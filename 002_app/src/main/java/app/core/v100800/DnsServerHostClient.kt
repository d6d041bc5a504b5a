/*
 * Resolves a DnsRequest by trying DNS server endpoints in three tiers until the request's filter
 * accepts the mapped result. The tiers are the configured server host list, then one primary or
 * fallback address, then the default domain list. query builds each endpoint's base URL and
 * optional Host header, and sendRequest turns it into one HTTP call with query parameters, fixed
 * headers and GSLB headers. The calls share state through deviceResource: each response's
 * TAP-GSLB-KEY header replaces the stored gslbKey, which the next non-GSLB request sends back.
 */
package app.core.v100800

import com.heytap.httpdns.env.EnvConfig
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.serverHost.ServerHostManager2

internal class DnsServerHostClient(
    private val env: DnsEnvironment,
    private val logger: LoggerHelper?,
    private val hostProvider: ServerHostManager2,
    private val deviceResource: EnvConfig
) {

    fun query(request: DnsRequest): Any? {
        // A missing list provider yields an empty list, so the loop is skipped and the fallback
        // tiers run directly.
        val hostList = hostProvider.config.serverHostList?.invoke(hostProvider.hostKey) ?: ArrayList()
        val hosts = hostList.toMutableList()

        if (hosts.isNotEmpty()) {
            while (hosts.size > 0) {
                // Each picked host is removed before its request, so every listed host is tried at
                // most once per query, in the order the selector returns them.
                val item = WeightedSelector.pick(hosts)!! as ServerHostInfo
                hosts.remove(item)

                val domain: Pair<String, String>? =
                    if (orZero(item.host?.length) == 0) {
                        null
                    } else if (isIpAddress(item.host)) {
                        val urlInfo = ServiceLookup.findService(UriParserContract::class.java)?.parse(item.presetHost)
                        if (urlInfo != null && urlInfo.port > 0) {
                            item.port = urlInfo.port
                        }
                        if (item.port == 0) {
                            item.port = if (item.scheme == "https") 443 else 80
                        }
                        val hostHeader = urlInfo?.host ?: ""
                        Pair("${item.scheme}://${item.host}:${item.port}", hostHeader)
                    } else {
                        Pair("${item.scheme}://${item.host}", "")
                    }

                // A null pair (empty host) skips the entry, and a mapped response that fails the
                // filter lets the loop move on to the next host.
                if (domain != null) {
                    val result = sendRequest(domain.first, domain.second, request)
                    val response = request.mapper?.invoke(result)
                    if (request.filter?.invoke(response) == true) {
                        return response
                    }
                }
            }
        }

        // preferPrimary decides which single address is tried after the host list; an empty string
        // skips this tier.
        var fallbackIp = if (hostProvider.options.preferPrimary) {
            hostProvider.config.primaryIp?.invoke() ?: ""
        } else {
            hostProvider.config.fallbackIp?.invoke() ?: ""
        }

        var response: Any? = null

        if (fallbackIp.isNotEmpty()) {
            logger?.let { it.log("DnsServerHost.Client", "get $fallbackIp ip info is null and retry use domain ") }
            // A null header argument means sendRequest adds no Host header for this address.
            val result = sendRequest(fallbackIp, null, request)
            response = request.mapper?.invoke(result)
            if (request.filter?.invoke(response) == true) {
                return response
            }
        }

        // Retry with the default domains, taking scheme and host header from the fallback address
        val defaultDomains = hostProvider.config.domainList?.invoke() ?: ArrayList()
        if (defaultDomains.isNotEmpty()) {
            for (domain in defaultDomains) {
                if (domain?.isNotEmpty() == true) {
                    // The fallback address is parsed again for every domain, and if parsing
                    // returns null no default domain is tried.
                    val urlInfo = ServiceLookup.findService(UriParserContract::class.java)?.parse(fallbackIp)
                    if (urlInfo != null) {
                        val result = sendRequest("${urlInfo.scheme}://$domain", urlInfo.host, request)
                        response = request.mapper?.invoke(result)
                        if (request.filter?.invoke(response) == true) {
                            return response
                        }
                    }
                }
            }
        }

        // Reaching here returns the last mapped response even though the filter rejected it. It is
        // null if neither the fallback address nor any default domain produced one, because
        // host-list responses are not kept.
        return response
    }

    fun sendRequest(ip: String, hostInHeader: String?, request: DnsRequest): DnsResult {
        val url = "${ip}${request.path}"
        val urlBuilder = HttpUrlBuilder(url)
        for (pair in request.queryParams) {
            val key = pair.key
            if (!key.isNullOrEmpty()) {
                urlBuilder.addQueryParam(key, pair.value)
            }
        }

        val u = urlBuilder.build()
        val requestBuilder = HttpRequestBuilder()
            .url(u)

        if (hostInHeader != null) {
            requestBuilder.addHeader("Host", hostInHeader)
        }
        requestBuilder.addHeader("Connection", "Close")
        requestBuilder.addHeader(HeaderConstants.headerName, HeaderConstants.headerValue)

        val packageInfoService = ServiceLookup.findService(PackageInfoService::class.java)!!
        requestBuilder.addHeader("Package-Name", packageInfoService.getPackageName())

        // With GSLB, the header carries the long stored under the address-specific key and a
        // shared suffix, each defaulting to 0, so an empty store gives 0,0. Without GSLB, the last
        // received gslbKey is sent instead.
        if (request.useGslb) {
            val key = "${GslbKeys.hostKeyPrefix}$ip"
            val preferences = deviceResource.preferences
            val value = preferences.getLong(key, 0L)
            val suffix = preferences.getLong(GslbKeys.gslbSuffix, 0L)
            requestBuilder.addHeader("TAP-GSLB", "$value,$suffix")
        } else {
            requestBuilder.addHeader("TAP-GSLB-KEY", deviceResource.gslbKey)
        }

        // Caller headers are added last, after the fixed and GSLB headers.
        for (pair in request.headers) {
            requestBuilder.addHeader(pair.key, pair.value)
        }

        requestBuilder.setTimeouts(2000, 2000, 2000)

        logger?.let { it.log("DnsServerHost.Client", "request dns server: ${urlBuilder.build()} ,header:${requestBuilder.headers}, hostInHeader:$hostInHeader, fast:true") }

        return try {
            val netRequest = requestBuilder.build()
            val handler = ServiceLookup.findService(HttpRequestExecutor::class.java) as HttpRequestExecutor
            val netResponse = handler.execute(netRequest)

            // The stored key is always overwritten, so a response without this header, or a null
            // response, sets gslbKey to null.
            val nativeKey = netResponse?.headers?.get("TAP-GSLB-KEY")
            deviceResource.gslbKey = nativeKey

            DnsResult.create("DnsServerHost.Client", u, netResponse, request.strict, env, logger)
        } catch (e: Exception) {
            logger?.let { it.log("DnsServerHost.Client", "dns server failed $e") }
            DnsResult(null, false, null, "$e")
        }
    }
}
