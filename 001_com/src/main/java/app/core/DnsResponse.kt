package app.core

import okhttp3.httpdns.IpInfo

/**
 * The answer of a DNS lookup chain: the addresses found and a code saying where they came from
 * ([CODE_HIT] http-dns, [CODE_LOCAL] the system resolver, [CODE_MISS] nothing usable, 0 nothing
 * tried), plus the ip strategy that filtered them, if any.
 */
class DnsResponse private constructor(builder: Builder) {
    val request: DnsRequest = builder.request
    val code: Int = builder.code
    val strategy: IpStrategy? = builder.strategy
    private val ips: MutableList<IpInfo> = builder.ips

    /** True when the addresses came from the http-dns side of the chain. */
    val isCacheHit: Boolean get() = code == CODE_HIT && ips.isNotEmpty()

    fun ips(): MutableList<IpInfo> = ips

    fun ipList(): List<IpInfo> = ips

    fun newBuilder(): Builder = Builder(request).code(code).strategy(strategy).ips(ips.toMutableList())

    override fun toString(): String = "DnsResponse(code=$code, strategy=$strategy, ips=$ips)"

    class Builder(val request: DnsRequest) {
        internal var code: Int = 0
        internal var strategy: IpStrategy? = null
        internal var ips: MutableList<IpInfo> = mutableListOf()

        fun code(code: Int) = apply { this.code = code }

        fun strategy(strategy: IpStrategy?) = apply { this.strategy = strategy }

        fun ips(ips: MutableList<IpInfo>) = apply { this.ips = ips }

        fun build(): DnsResponse = DnsResponse(this)
    }

    companion object {
        const val CODE_HIT = 100
        const val CODE_LOCAL = 101
        const val CODE_MISS = 120
    }
}
