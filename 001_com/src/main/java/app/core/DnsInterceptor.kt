/*
 * Resolves DNS requests inside an interceptor chain and falls back to the supplied lookup function
 * in three cases. The first is when a LocalDnsChain asks for default DNS. The second is when the
 * chain returns no IPs. The third is when the chain's answer was not a cache hit. A cached chain
 * answer is returned rebuilt with code 100. Fallback answers are rebuilt as local-type IpInfo
 * entries with code 101.
 */
package app.core

import com.heytap.common.bean.DnsType
import java.net.UnknownHostException
import okhttp3.httpdns.IpInfo

/**
 * 拦截DNS解析
 */
class DnsInterceptor(
    val lookup: (String) -> List<IpInfo>,
    val logger: TrackLogger? = null,
) : ServiceBase {

    @Throws(UnknownHostException::class)
    override fun intercept(chain: ServiceBase.Chain): DnsResponse {
        val request = chain.request()
        // This check skips chain.proceed entirely, so downstream interceptors never run for this
        // request.
        if (chain is LocalDnsChain && chain.shouldUseDefaultDns()) {
            return defaultLookup(request)
        }

        chain.proceed(request).let { response ->
            val ipList = response.ipList()
            if (ipList.isNullOrEmpty() || !response.isCacheHit) {
                //结果为空或缓存未命中，使用本地DNS
                return defaultLookup(request)
            }

            return response.newBuilder().code(100).build()
        }
    }

    private fun defaultLookup(input: DnsRequest): DnsResponse {
        logger?.log(TAG, "start use default local dns lookup ${input.dnsIndex.host}")
        val builder = DnsResponse.Builder(input)
        // If lookup throws UnknownHostException, the exception propagates out through intercept
        // unchanged.
        val ips = lookup.invoke(input.dnsIndex.host)
            .map {
                // Only host, ip and the address fields are carried over into a new IpInfo stamped
                // TYPE_LOCAL, so any other fields keep their constructor defaults.
                val temp = IpInfo(
                    input.dnsIndex.host,
                    DnsType.TYPE_LOCAL.value(),
                    ip = it.ip,
                ).apply {
                    inetAddress = it.inetAddress
                    inetAddressList = it.inetAddressList
                }
                logger?.log(TAG, "use default local dns lookup ${temp.host}:$temp")
                temp
            }
        return builder.ips(ips.toMutableList()).code(101).build()
    }

    companion object {
        const val TAG = "RealDnsInterceptor"
    }
}
