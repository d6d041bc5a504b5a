package com.heytap.httpdns.serverHost

import app.core.DnsEnv
import app.core.ServerHost

/**
 * Where requests to the http-dns servers go: the server hosts known for the server domain (from
 * [ServerHostManager], when there is one), the domain itself, then fixed fallback addresses.
 */
class DnsServerHostGet private constructor(
    val env: DnsEnv,
    private val serverHostManager: ServerHostManager?
) {
    fun getDomain(): String = ServerHost.domain(env)

    fun getServerHosts(): List<ServerHostInfo> = serverHostManager?.getServerHostList(getDomain()) ?: emptyList()

    fun getIpList(): List<String?> = ServerHost.fallbackIps(env)

    /** "scheme://host:port" of the server host and the domain to send as Host; null without a host. */
    fun resolveHostPair(info: ServerHostInfo): Pair<String, String?>? {
        if (info.host.isBlank()) return null
        val port = if (info.port > 0) ":${info.port}" else ""
        val domain = getDomain().substringAfter("://").substringBefore('/')
        return "${info.scheme}://${info.host}$port" to domain
    }

    companion object {
        @JvmStatic
        internal fun create(env: DnsEnv, serverHostManager: ServerHostManager?): DnsServerHostGet =
            DnsServerHostGet(env, serverHostManager)

        @JvmStatic
        fun forEnv(env: DnsEnv): DnsServerHostGet = DnsServerHostGet(env, null)
    }
}
