/*
 * Picks the DNS server hosts for a domain from the server-host cache. Entries matching the host
 * and current carrier are sorted into unexpired, expired and invalid groups. Unexpired entries are
 * preferred, and expired ones are used only as a fallback. The chosen hosts, plus the preset hosts
 * of non-https entries, are added to WhiteHttpPolicy. When only expired hosts or no hosts are
 * found and the stored expiry time has passed, a background refresh task is queued.
 */
package com.heytap.httpdns.serverHost

import com.heytap.common.util.TimeUtil2
import com.heytap.httpdns.env.WhiteHttpPolicy
import support.shared.core.v100800.HostListHolder
import app.core.v100800.TaskRunnable4
import java.util.ArrayList

internal class DnsServerHostGetCompanionDnsServerHostClosure(private val serverHostManager: ServerHostManager?) : (String?) -> List<ServerHostInfo> {

    override fun invoke(host: String?): List<ServerHostInfo> {
        // A missing manager or an empty host gives an empty list without touching the cache or
        // scheduling a refresh.
        val manager = serverHostManager ?: return emptyList()
        if (host == null || host.isEmpty()) {
            return emptyList()
        }
        val carrier = manager.deviceInfo.carrierName() ?: ""
        val query = manager.cache.query(ServerHostManagerGetServerHostListHostListClosure(manager, host))
        query.key = host
        val hostList = query.get().toMutableList()
        val result = HostListHolder()
        if (hostList.isNotEmpty()) {
            val available = ArrayList<ServerHostInfo>()
            val expired = ArrayList<ServerHostInfo>()
            val invalid = ArrayList<ServerHostInfo>()
            for (info in hostList) {
                // Entries for another host or carrier go into no group at all.
                if (!info.isMatched(host, carrier)) {
                    continue
                }
                if (!info.isValid()) {
                    invalid.add(info)
                    continue
                }
                if (info.isExpired()) {
                    expired.add(info)
                    continue
                }
                available.add(info)
            }
            for (info in invalid) {
                hostList.remove(info)
            }
            // 优先使用未过期的，没有时退回到已过期的
            if (available.isNotEmpty()) {
                result.hosts = available
                result.expired = false
            } else {
                result.hosts = expired
                result.expired = true
            }
        }
        if (!result.hosts.isNullOrEmpty()) {
            val hostNames = result.hosts?.map { it.host }?.filterNotNull()?.toList()
            if (hostNames != null) {
                WhiteHttpPolicy.addAll(hostNames)
            }
            val presetHosts = result.hosts
                ?.filter { "https" != it.scheme }
                ?.map { it.presetHost.replace("http://", "") }
            if (presetHosts != null) {
                WhiteHttpPolicy.addAll(presetHosts)
            }
        }
        manager.logger().debug("DnsServerHost.Manager", "get ip list $host from cache:${result.hosts},$result")
        val hosts = result.hosts
        if (result.expired || hosts.isNullOrEmpty()) {
            // 到期后异步刷新
            if (manager.spConfig.getLong("server_host.expired_at" + host, 0L) < TimeUtil2.currentTime()) {
                val latestCarrier = manager.deviceInfo.carrierName()
                manager.holder.executor.execute(TaskRunnable4(manager, host, latestCarrier, 14, 0))
            }
        }
        // Empty when no hosts remain, even after a refresh was
        // scheduled.
        if (hosts.isNullOrEmpty()) {
            return emptyList()
        }
        return hosts
    }
}
