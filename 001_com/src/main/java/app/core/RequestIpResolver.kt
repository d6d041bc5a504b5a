package app.core

import okhttp3.Request

/**
 * The target of a request that is sent to an address with the domain in its Host header: the
 * address and domain ride on the request as a [Target] tag.
 */
object RequestIpResolver {
    class Target(val domain: String?, val ip: String?)

    @JvmStatic
    fun tag(builder: Request.Builder, domain: String?, ip: String?): Request.Builder =
        builder.tag(Target::class.java, Target(domain, ip))

    /** The address the request goes to: the tagged one, else the host of its url. */
    @JvmStatic
    fun resolveIp(request: Request): String =
        request.tag(Target::class.java)?.ip?.takeIf { it.isNotEmpty() } ?: request.url().host()
}
