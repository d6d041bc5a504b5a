/*
 * Lets a host customise applet networking with a proxy selector, a socket factory and an optional
 * DNS lookup, and choose which network APIs are delegated.
 */
package com.syvonix.lib.applet.sdk.api

import java.net.InetAddress
import java.net.ProxySelector
import javax.net.SocketFactory

abstract class IAppletNetWorkConfigHandler {

    abstract fun getProxySelector(): ProxySelector?
    abstract fun getSocketFactory(): SocketFactory?
    open fun getInetAddressFromDNS(hostname: String): List<InetAddress>? = null

    open fun delegateAPIs(): List<NetWorkAPI> {
        return listOf(NetWorkAPI.Request, NetWorkAPI.UploadFile, NetWorkAPI.DownloadFile, NetWorkAPI.ImageLoad)
    }

    @Suppress("unused")
    internal fun isAPIDelegated(api: NetWorkAPI): Boolean {
        // Calls delegateAPIs each time, so overrides take effect.
        return delegateAPIs().contains(api)
    }
}
