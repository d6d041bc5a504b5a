package com.heytap.httpdns.dnsList

import okhttp3.httpdns.IpInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The http-dns addresses of one host on one carrier, with the one that last connected. Only the
 * host, type, carrier and update time are stored in its table; the addresses have their own.
 */
class AddressInfo(
    var host: String = "",
    var dnsType: Int = 0,
    var carrier: String = "",
    var timeStamp: Long = System.currentTimeMillis()
) {
    @Transient
    var ipList: CopyOnWriteArrayList<IpInfo> = CopyOnWriteArrayList()

    @Transient
    var latelyIp: IpInfo? = null

    /**
     * True while some address has not failed recently and has not expired.
     */
    fun isAddressAvailable(): Boolean = ipList.any { !it.isFailedRecently() && !it.isExpire() }

    override fun toString(): String =
        "AddressInfo(host=$host, dnsType=$dnsType, carrier=$carrier, ips=${ipList.size}, latelyIp=${latelyIp?.ip})"
}
