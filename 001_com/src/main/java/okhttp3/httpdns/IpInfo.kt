package okhttp3.httpdns

import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One address an http-dns lookup gave for a host on a carrier: the ip and port with its weight,
 * the unit set it belongs to, when it expires ([expire], epoch ms) and how its connections went.
 * The resolved addresses are not stored.
 */
class IpInfo(
    var host: String = "",
    var dnsType: Int = 0,
    var ttl: Long = 0L,
    var carrier: String = "",
    var ip: String = "",
    var port: Int = 0,
    var weight: Int = 0,
    var dnUnitSet: String? = "",
    var failCount: Int = 0,
    var failTime: Long = 0L,
    var failMsg: String? = null,
    var expire: Long = System.currentTimeMillis() + ttl * 1000L,
    @Transient
    var inetAddress: InetAddress? = null,
    @Transient
    var inetAddressList: CopyOnWriteArrayList<InetAddress>? = null
) {

    fun isExpire(): Boolean = System.currentTimeMillis() >= expire

    @JvmOverloads
    fun isFailedRecently(interval: Long = 30 * 60 * 1000L): Boolean =
        failCount > 0 && System.currentTimeMillis() - failTime < interval

    /**
     * Clears the failure record; true when there was one.
     */
    fun markSuccess(): Boolean {
        if (failCount == 0 && failMsg == null) return false
        failCount = 0
        failTime = 0L
        failMsg = null
        return true
    }

    fun markFailed(count: Int, time: Long, message: String?) {
        failCount += count
        failTime = time
        failMsg = message
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpInfo) return false
        return host == other.host && dnsType == other.dnsType && carrier == other.carrier &&
            ip == other.ip && port == other.port && dnUnitSet == other.dnUnitSet
    }

    override fun hashCode(): Int = listOf(host, dnsType, carrier, ip, port, dnUnitSet).hashCode()

    override fun toString(): String =
        "IpInfo(host=$host, dnsType=$dnsType, ip=$ip, port=$port, weight=$weight, carrier=$carrier, dnUnitSet=$dnUnitSet, ttl=$ttl, expire=$expire, failCount=$failCount)"
}
