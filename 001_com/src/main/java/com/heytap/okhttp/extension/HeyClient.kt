package com.heytap.okhttp.extension

import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.Dns
import okhttp3.OkHttpClient

/**
 * Puts the network SDK on a stock OkHttp client, as the vendor OkHttp's
 * `OkHttpClient.Builder.config(HeyConfig)` did: builds the [HeyCenter] of the config, resolves hosts
 * through it ([DnsStub]) and runs its header hooks on every request ([SpecialCallServerStub]).
 */
object HeyClient {
    /** A null config, or one the center cannot be built from, leaves the builder as it was. */
    @JvmStatic
    @JvmOverloads
    fun config(builder: OkHttpClient.Builder, config: HeyConfig?, dns: Dns = Dns.SYSTEM): OkHttpClient.Builder {
        val center = HeyCenterHelper.create(builder, config) ?: return builder
        builder.dns(DnsStub.wrap(dns, center))
        builder.networkInterceptors().removeAll { it is SpecialCallServerStub }
        builder.addNetworkInterceptor(SpecialCallServerStub(center))
        return builder
    }

    /** The center of a client set up by [config], else null. */
    @JvmStatic
    fun heyCenter(client: OkHttpClient?): HeyCenter? = (client?.dns() as? DnsStub)?.getHeyCenter()
}
