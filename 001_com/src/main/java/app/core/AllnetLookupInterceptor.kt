package app.core

import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.dns.DnsCombineLogic

/**
 * Answers a lookup from http-dns: a white-listed host through the unit-set service when http-dns is
 * on, any other host through all-net http-dns when that is on. A host forced to the system resolver,
 * or one neither finds addresses for, is passed on.
 */
class AllnetLookupInterceptor(
    private val dnsCombineLogic: DnsCombineLogic,
    private val logger: TrackLogger?,
    private val enableHttpDns: Boolean,
    private val enableAllnet: Boolean,
    private val appId: String
) : ServiceBase {

    override fun intercept(chain: ServiceBase.Chain): DnsResponse {
        val request = chain.request()
        if (request.getBooleanParam(DnsRequestKeys.FORCE_LOCAL, false)) {
            logger?.d(TAG, "domain force local dns")
            return chain.proceed(request)
        }
        val host = request.dnsIndex.host
        val ips = if (enableHttpDns && request.getBooleanParam(DnsRequestKeys.IN_WHITE_LIST, false)) {
            val (unitSet, list) = dnsCombineLogic.resolveDnsIndex(request.dnsIndex)
            request.putString(DnsRequestKeys.UNIT_SET, unitSet)
            list
        } else if (enableAllnet) {
            logger?.d(TAG, "allnet lookup $host for app $appId")
            AllnetHttpDnsLogic.lookup(host, request.url, false) ?: emptyList()
        } else {
            emptyList()
        }
        if (ips.isEmpty()) {
            return chain.proceed(request)
        }
        return DnsResponse.Builder(request).ips(ips.toMutableList()).code(DnsResponse.CODE_HIT).build()
    }

    companion object {
        const val TAG = "DnsCombineInterceptor"
    }
}
