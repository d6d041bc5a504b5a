package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.api.network.NetworkConfigLoader
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import okhttp3.Dns
import okhttp3.OkHttpClient

/**
 * Applies the host's network config handler (proxy, socket factory, DNS) to a client builder when
 * the handler takes over the given API; without a handler the builder is left as it is.
 */
object OkHttpConfigurer {

    fun configure(builder: OkHttpClient.Builder, finAppConfig: FinAppConfig?, api: NetWorkAPI): OkHttpClient.Builder {
        val handler = NetworkConfigLoader.loadConfigHandler(finAppConfig?.netWorkConfigHandlerClass) ?: return builder
        if (!handler.isAPIDelegated(api)) {
            return builder
        }
        handler.getProxySelector()?.let { builder.proxySelector(it) }
        handler.getSocketFactory()?.let { builder.socketFactory(it) }
        builder.dns { hostname -> handler.getInetAddressFromDNS(hostname) ?: Dns.SYSTEM.lookup(hostname) }
        return builder
    }
}
