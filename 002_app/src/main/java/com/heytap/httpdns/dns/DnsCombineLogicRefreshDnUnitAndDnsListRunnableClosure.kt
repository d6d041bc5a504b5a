/*
 * Refreshes one host's domain unit set and IP list from the combined endpoint and reports whether
 * both came back. A key for the host and carrier is claimed in the outer ipSet, so a second caller
 * for the same key skips the work and returns false. The request uses CombineRequestPairFilter as
 * its action and CombineRequestInlinedLambda as its callback. The fetched result updates the
 * domain unit cache and database, then merges the remote IPs with recently failed local ones,
 * stores them in the DNS list cache and ipStore, and notifies listeners.
 */
package com.heytap.httpdns.dns

import app.core.v100800.AppConfig
import app.core.v100800.DnsCache
import app.core.v100800.DnsConstants
import app.core.v100800.ListenerRegistry
import app.core.v100800.RequestParams
import app.core.v100800.SingletonLists
import app.core.v100800.StringUtils
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitManager
import okhttp3.httpdns.IpInfo
import java.util.concurrent.atomic.AtomicReference

/**
 * Extracted lambda for refresh dedupe and IP set compare.
 */
internal class DnsCombineLogicRefreshDnUnitAndDnsListRunnableClosure(
    private val outer: DnsCombineLogic2,
    private val addressInfo: AddressInfo,
    private val sleep: Boolean,
    private val refreshSet: Boolean
) : () -> Boolean {
    override operator fun invoke(): Boolean {
        var pairResult: Pair<String?, List<IpInfo>?>? = null
        val host = addressInfo.host
        val carrier = addressInfo.carrier
        val multiKey = outer.dnsListManager.keyOf(host, carrier)
        // Skip when a refresh for this key is already running.
        if (outer.ipSet.add(multiKey)) {
            // The key is claimed by a single add call, so only one thread can pass for it.
            try {
            // This starts as the configured carrier name; the callback may replace it with the
            // server's header value while it equals the default.
            val realCarrier = AtomicReference<String?>((outer.env.config as AppConfig).carrierName())
            // The one-second pause happens inside the try, so the key stays claimed while
            // sleeping.
            if (sleep) {
                Thread.sleep(1000)
            }
            val requestParams = RequestParams(DnsConstants.COMBINE_URL, true).apply {
                action = CombineRequestPairFilter
                callback = CombineRequestInlinedLambda(
                    outer,
                    realCarrier,
                    addressInfo,
                    DnsConstants.COMBINE_URL,
                    host
                )
                put("dn", host ?: "")
                put("region", outer.netConfig.region)
                put("adg", (outer.env.config as AppConfig).adgCode())
                val existing = host ?: ""
                // The request sends the host's cached unit set, or DEFAULT_DN_UNIT_SET when none
                // is cached.
                val unitSet = if (!outer.domainUnitManager.findDnUnitSet(existing).isNullOrEmpty()){
                    outer.domainUnitManager.findDnUnitSet(host?:"")
                }else{
                    DomainUnitManager.DEFAULT_DN_UNIT_SET
                }
                put("set",unitSet.toString())
                put("refreshSet", refreshSet.toString())
            }
            // Without a reporter nothing is fetched, pairResult stays null and the method returns
            // false.
            val dnUnitFetchResponse = outer.reporter?.fetch(requestParams)
            if (dnUnitFetchResponse != null) {
                val domainUnitEntity = dnUnitFetchResponse.first
                val ipStore = outer.ipStore
                if (domainUnitEntity != null) {
                    val domainUnitKey = outer.domainUnitManager.keyFor(addressInfo.host)
                    val domainUnitCache = outer.domainUnitManager.cache as DnsCache
                    // The old entry is removed first, so a blank unit set from the server leaves
                    // no cached entry for the host.
                    domainUnitCache.map.remove(domainUnitKey)
                    if (!StringUtils.isBlank(domainUnitEntity.dnUnitSet)) {
                        domainUnitCache.map[domainUnitKey] = SingletonLists.singletonList(domainUnitEntity)
                    }
                    // A non-blank set is written to the database and a blank one clears the host's
                    // stored set; both writes are handed to ipStore.database through execute.
                    if (!StringUtils.isBlank(domainUnitEntity.dnUnitSet)) {
                        try {
                            val dnUnitSet = domainUnitEntity.host
                            val databaseExecutor = ipStore.database
                            databaseExecutor.execute(Runnable {
                                ipStore.daoImpl.updateDnUnitSet(domainUnitEntity, dnUnitSet)
                            })
                        } catch (e: Exception) {
                            ipStore.logger?.error("HttpDnsDao", "updateDnUnitSet sqlite error")
                        }
                    } else {
                        try {
                            val host = addressInfo.host
                            val databaseExecutor = ipStore.database
                            databaseExecutor.execute(Runnable {
                                ipStore.daoImpl.clearDnUnitSet(host)
                            })
                        } catch (e: Exception) {
                            ipStore.logger?.error("HttpDnsDao", "clearDnUnitSet sqlite error")
                        }
                    }
                }
                // A blank unit set becomes null here, which makes the final check return false.
                val dnUnitSet = domainUnitEntity?.dnUnitSet?.takeIf { !StringUtils.isBlank(it) }
                var remoteIps: List<IpInfo>? = dnUnitFetchResponse.second
                // With no remote IPs the caches and the stored address info are left untouched.
                if (!remoteIps.isNullOrEmpty()) {
                    val callHistoryFailIpInfoList = arrayListOf<IpInfo>()
                    val existingIps = (outer.dnsListManager.cache as DnsCache).map[multiKey]
                    // Only the first AddressInfo cached under the key is consulted for failure
                    // history.
                    val existingAddressInfo = existingIps.orEmpty().firstOrNull()
                    // Recently failed IPs that the server still returns keep their failure state
                    // but take the new expiry and weight, then replace the remote copy at the end
                    // of the list.
                    existingAddressInfo?.ipList?.forEach { existingIp ->
                        if (existingIp.isFailedRecently()) {
                            // Example: cached A failed recently and B did not; the remote list is
                            // A (expire 600, weight 5) and C. Cached A takes 600 and 5, the list
                            // becomes C then cached A, and B is dropped.
                            remoteIps!!.filter { it.ip == existingIp.ip }.forEach {
                                existingIp.expire = it.expire
                                existingIp.weight = it.weight
                                callHistoryFailIpInfoList += existingIp
                            }
                        }
                    }

                    val remoteIpInfoList = remoteIps!!.filter { remote -> callHistoryFailIpInfoList.none { it.ip == remote.ip } }.toMutableList()
                    remoteIpInfoList.addAll(callHistoryFailIpInfoList)

                    // addressInfo is changed in place and latelyIp is reset, then it becomes the
                    // only cached entry for the key and is persisted.
                    addressInfo.ipList.clear()
                    addressInfo.ipList.addAll(remoteIpInfoList)
                    addressInfo.latelyIp = null
                    (outer.dnsListManager.cache as DnsCache).map[multiKey] = SingletonLists.singletonList(addressInfo)
                    ipStore.updateAddressInfos(addressInfo)
                    outer.logger.log(
                        "DnsUnionLogic",
                        "notify ${addressInfo.host} ip list change to client for evict the connection "
                    )
                    // Listeners receive the IPs in the order fetched, A then C in the example, not
                    // in the merged order.
                    ListenerRegistry.notifyHostChanged(addressInfo.host, remoteIps!!.map { it.ip })
                    // From here the result carries the merged list.
                    remoteIps = addressInfo.ipList
                }
                pairResult = Pair(dnUnitSet, remoteIps)
            }
            } finally {
                // The key is released even when the fetch or the sleep throws.
                outer.ipSet.remove(multiKey)
            }
        }
        val pair = pairResult
        // This matches CombineRequestPairFilter's rule, applied to the unit set string instead of
        // the entity.
        if (pair?.first == null || pair.second.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
