package com.heytap.httpdns.serverHost

/**
 * One server address that answers http-dns requests for a preset host on a carrier, with its
 * scheme, port, weight and expiry (epoch ms).
 */
class ServerHostInfo(
    var presetHost: String = "",
    var carrier: String = "",
    var host: String = "",
    var port: Int = 0,
    var scheme: String = "https",
    var weight: Int = 0,
    var expiredAt: Long = 0L
) {
    /** Belongs to this preset host on this carrier. */
    fun isMatched(presetHost: String, carrier: String): Boolean =
        this.presetHost == presetHost && this.carrier.equals(carrier, ignoreCase = true)

    /** Has a host, a port and a known scheme. */
    fun isValid(): Boolean = host.isNotBlank() && port > 0 && (scheme == "https" || scheme == "http")

    fun isExpired(): Boolean = System.currentTimeMillis() >= expiredAt

    override fun toString(): String =
        "ServerHostInfo(presetHost=$presetHost, host=$host, scheme=$scheme, port=$port, carrier=$carrier, weight=$weight, expiredAt=$expiredAt)"
}
