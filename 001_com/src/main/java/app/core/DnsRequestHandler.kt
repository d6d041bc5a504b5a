package app.core

/** What the http-dns core offers the rest of the client. */
interface DnsRequestHandler {
    fun reportAllnetResult(url: String, ip: String, dnsType: Int, tcpRetry: Boolean, udpRetry: Boolean, error: String)

    /** 0 system resolver, 1 http-dns (white list), else the all-net type. */
    fun getDnsType(host: String): Int

    fun isInWhiteList(host: String): Boolean

    fun updateWhiteHost(host: String)

    fun reportConnectResult(host: String, port: Int?, connIp: String, success: Boolean, errorMsg: String)

    fun refreshWhiteList(force: Boolean, sync: Boolean): Boolean

    fun getDnUnitSet(host: String): String?

    fun updateDnUnitSet(host: String, dnUnitSet: String, expiredTime: Long, type: String, sync: Boolean): Boolean

    fun refreshDnUnit(host: String, sync: Boolean): Boolean

    fun refreshDns(host: String, sync: Boolean): Boolean
}
