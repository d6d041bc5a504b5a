package app.core

import java.net.InetAddress

/** Tells IPv4 and IPv6 address literals apart from host names, without any DNS query. */
object IpUtil {
    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /** A dotted IPv4 address. */
    @JvmStatic
    fun isNumericIp(ip: String?): Boolean = ip != null && IPV4.matches(ip)

    /** An IPv6 address literal (with or without brackets). */
    @JvmStatic
    fun isIpLiteral(ip: String?): Boolean {
        if (ip.isNullOrEmpty() || !ip.contains(':')) return false
        val plain = ip.removePrefix("[").removeSuffix("]")
        if (!plain.all { it.isLetterOrDigit() || it == ':' || it == '.' || it == '%' }) return false
        return try {
            InetAddress.getByName(plain) is java.net.Inet6Address
        } catch (e: Exception) {
            false
        }
    }

    /** IPv4 addresses are tried before the others. */
    @JvmStatic
    fun isPreferredIp(ip: String?): Boolean = isNumericIp(ip)

    /** The four bytes of a dotted IPv4 address. */
    @JvmStatic
    fun toBytes(ip: String): ByteArray {
        require(isNumericIp(ip)) { "not an IPv4 address: $ip" }
        return ip.split('.').map { it.toInt().toByte() }.toByteArray()
    }
}
