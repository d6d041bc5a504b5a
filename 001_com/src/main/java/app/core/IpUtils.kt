package app.core

/** The [IpUtil] checks under the names the all-net http-dns code uses. */
object IpUtils {
    @JvmStatic
    fun isIpv4(ip: String?): Boolean = IpUtil.isNumericIp(ip)

    @JvmStatic
    fun isIpv6(ip: String?): Boolean = IpUtil.isIpLiteral(ip)

    @JvmStatic
    fun isIp(ip: String?): Boolean = isIpv4(ip) || isIpv6(ip)

    @JvmStatic
    fun toAddressBytes(ip: String): ByteArray = IpUtil.toBytes(ip)
}
