package app.core

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

/**
 * How the addresses of a host are used by ip version: as resolved ("default"), IPv4 or IPv6 only,
 * or both with one version first. The names are the strategy strings of the host config.
 */
enum class IpStrategy(val strategyName: String) {
    DEFAULT("default"),
    IPV4_ONLY("ipv4"),
    IPV6_ONLY("ipv6"),
    IPV4_FIRST("ipv4_first"),
    IPV6_FIRST("ipv6_first");

    fun filter(addresses: List<InetAddress>): List<InetAddress> = when (this) {
        DEFAULT -> addresses
        IPV4_ONLY -> addresses.filterIsInstance<Inet4Address>()
        IPV6_ONLY -> addresses.filterIsInstance<Inet6Address>()
        IPV4_FIRST -> addresses.sortedBy { if (it is Inet4Address) 0 else 1 }
        IPV6_FIRST -> addresses.sortedBy { if (it is Inet6Address) 0 else 1 }
    }

    companion object {
        /** The strategy of that name (case ignored); unknown or empty names give [DEFAULT]. */
        fun filter(strategy: String?): IpStrategy =
            values().firstOrNull { it.strategyName.equals(strategy?.trim(), ignoreCase = true) } ?: DEFAULT
    }
}
