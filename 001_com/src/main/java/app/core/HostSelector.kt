package app.core

import com.heytap.httpdns.serverHost.ServerHostInfo
import java.util.Random

object HostSelector {
    /**
     * Draws one server host at random by weight (a host of weight 0 counts as 1, so every host can
     * be drawn); null for an empty list.
     */
    @JvmStatic
    fun select(hosts: List<ServerHostInfo>): ServerHostInfo? {
        if (hosts.isEmpty()) return null
        val total = hosts.sumOf { maxOf(1, it.weight) }
        var target = Random().nextInt(total)
        for (host in hosts) {
            target -= maxOf(1, host.weight)
            if (target < 0) return host
        }
        return hosts.last()
    }
}
