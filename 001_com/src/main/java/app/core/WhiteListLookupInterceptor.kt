package app.core

import com.heytap.httpdns.whilteList.DomainWhiteLogic

/**
 * Marks a lookup with whether its host is on the http-dns white list and whether a GSLB command
 * forced it to the system resolver, then passes it on.
 */
class WhiteListLookupInterceptor(
    private val domainWhiteLogic: DomainWhiteLogic,
    private val logger: TrackLogger?
) : ServiceBase {

    override fun intercept(chain: ServiceBase.Chain): DnsResponse {
        val request = chain.request()
        val host = request.dnsIndex.host
        val forceLocal = domainWhiteLogic.isForceLocalDns(host)
        request.putBoolean(DnsRequestKeys.FORCE_LOCAL, forceLocal)
        request.putBoolean(DnsRequestKeys.IN_WHITE_LIST, !forceLocal && domainWhiteLogic.isInWhiteList(host))
        logger?.d(TAG, "host $host forceLocal=$forceLocal")
        return chain.proceed(request)
    }

    companion object {
        const val TAG = "WhiteDnsInterceptor"
    }
}
