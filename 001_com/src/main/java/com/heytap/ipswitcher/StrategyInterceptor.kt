/*
 * Post-processes a DNS answer in an interceptor chain. It first lets the rest of the chain resolve
 * the host, then looks up that host's IP strategy from IpSwitcherCenter. It reorders the returned
 * addresses by weight, using each address's score, and keeps only the addresses the strategy
 * allows. The result is a new response carrying a status code, the strategy filter and the
 * filtered list. Code 100 means a strategy was found and addresses survived; 120 marks a missing
 * strategy, no resolved addresses, or none left after filtering, and the empty-list case is also
 * reported as a stat event.
 */
package com.heytap.ipswitcher

import app.core.IpStrategy
import app.core.IpSwitcherCenter
import app.core.DnsResponse as Response
import app.core.ServiceBase
import app.core.TrackLogger
import com.heytap.common.util.randomByWeight
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.httpdns.IpInfo

class StrategyInterceptor(val ipSwitcherCenter: IpSwitcherCenter,
                          val logger: TrackLogger? = null) : ServiceBase {

    private val tag = "StrategyInterceptor"

    private val missCode = 120

    @Throws(UnknownHostException::class)
    override fun intercept(chain: ServiceBase.Chain): Response {
        val request = chain.request()

        // The chain runs before the strategy is consulted, so this interceptor only rewrites the
        // downstream answer.
        val response = chain.proceed(request)


        var strategy = ipSwitcherCenter.strategyOf(request.dnsIndex.host)
        // Example: an empty strategy string gives 120, while any non-empty one starts at 100,
        // which the empty-address checks below may still lower to 120.
        var code = if (strategy.isEmpty()) missCode else 100
        if (strategy.isEmpty()) {
            ipSwitcherCenter.statHandler()?.logEvent("strategy_unknown", "host" to request.dnsIndex.host, "strategy" to strategy)
        }

        val filter = IpStrategy.Companion.filter(strategy)

        logger?.d(tag, "the strategy of host ${request.dnsIndex.host} is $strategy ${if (code == missCode) ",strategy miss match" else " "}")

        var ips = response.ips()
        if (!ips.isNullOrEmpty()) {
            ips.run {
                logger?.d(tag, "before random weight: $ips")
                // Each entry is weighted by ipSwitcherCenter.score; the logs before and after show
                // how randomByWeight changed the list.
                randomByWeight(ips) {
                    ipSwitcherCenter.score(it)
                }
                logger?.d(tag, "after random weight: $ips")
            }
        } else {
            code = missCode
            logger?.d(tag, "unavailable host:${request.dnsIndex.host}, cannot get any ip address")
        }

        // keep only the addresses allowed by the host's strategy
        ips = filterByStrategy(ips, filter).toMutableList()

        if (ips.isEmpty()) {
            code = missCode
            logger?.d(tag, "unavailable host:${request.dnsIndex.host}, cannot get any ip address")
            ipSwitcherCenter.statHandler()?.logEvent("strategy_missed", "host" to request.dnsIndex.host, "strategy" to strategy)
        }


        return response.newBuilder()
                .code(code)
                .strategy(filter)
                .ips(ips)
                .build()
    }

    /**
     * Builds new IpInfo copies rather than changing the inputs. Entries with a null address list,
     * or whose filtered list is null or empty, are dropped. The others get the filtered list and
     * its first element as their primary address, and entry order is kept.
     */
    private fun filterByStrategy(addresses: List<IpInfo>, ipStrategy: IpStrategy): List<IpInfo> {
        val copyIps = mutableListOf<IpInfo>()
        for (ipInfo in addresses) {
            val inetAddressList = ipInfo.inetAddressList
            var realIps: List<InetAddress>? = null
            if (inetAddressList != null) {
                realIps = ipStrategy.filter(inetAddressList)

                if (!realIps.isNullOrEmpty()) {
                    val copiedInfo = copyIpInfo(ipInfo)
                    copiedInfo.inetAddressList = CopyOnWriteArrayList(realIps)
                    copiedInfo.inetAddress = realIps.first()
                    copyIps.add(copiedInfo)
                }
            }
        }
        return copyIps
    }

    /**
     * Copies only the constructor fields; the caller sets the address list and primary address
     * afterwards.
     */
    private fun copyIpInfo(info: IpInfo): IpInfo {
        return IpInfo(info.host, info.dnsType, info.ttl, info.carrier, info.ip, info.port, info.weight, info.dnUnitSet, info.failCount, info.failTime, info.failMsg, info.expire)
    }
}
