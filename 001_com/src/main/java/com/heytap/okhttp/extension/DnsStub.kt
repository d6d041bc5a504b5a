/*
 * Resolves host names for OkHttp through HeyCenter when one is given, using the wrapped Dns for
 * local answers, and otherwise through the wrapped Dns alone. updateRequest sets the port, secure
 * flag and URL that lookup reads. lookup records the dns type of its first result, which
 * reportDnsResult then sends.
 */
package com.heytap.okhttp.extension

import app.core.DnsReporter
import app.core.DnsResult
import app.core.RequestUtil
import app.core.UrlEncoder
import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.core.HeyCenter
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Dns
import okhttp3.Request
import okhttp3.Route
import okhttp3.httpdns.IpInfo

/**
 * @Description  Dns that resolves through HeyCenter when one is available
 */
class DnsStub(private val heyCenter: HeyCenter?, private val dns: Dns) : Dns {

    companion object {

        const val TAG = "DnsStub"

        @JvmStatic
        fun wrap(dns: Dns, heyCenter: HeyCenter?): Dns {
            // Unwrapping an existing stub keeps wrappers from nesting; the new stub pairs the
            // inner Dns with the given HeyCenter.
            if (dns is DnsStub) {
                return DnsStub(heyCenter, dns.getDns())
            }
            return DnsStub(heyCenter, dns)
        }
    }

    private var dnsType = DnsType.TYPE_LOCAL.value()
    private var port = 80
    private var isSecureRequest = false
    private var requestUrl = ""

    fun updateRequest(port: Int, request: Request? = null) {
        this.port = port
        // The type goes back to local on each update, so a type from an earlier lookup does not
        // carry into the next request.
        this.dnsType = DnsType.TYPE_LOCAL.value()
        if (request != null) {
            requestUrl = request.url().toString()
            isSecureRequest = RequestUtil.isSecure(request)
        }
    }

    fun reset() {
        dnsType = DnsType.TYPE_LOCAL.value()
        port = 80
        isSecureRequest = false
        requestUrl = ""
    }

    fun getDnsType(): Int {
        return dnsType
    }

    fun getDns(): Dns {
        return dns
    }

    fun getHeyCenter(): HeyCenter? {
        return heyCenter
    }

    fun reportDnsResult(route: Route, result: DnsResult) {
        val requestUrl = route.address().url().toString()
        val socketAddress = route.socketAddress()
        // An unresolved socket address has no InetAddress, so the reported ip is an empty string.
        val ip = socketAddress.address?.hostAddress ?: ""
        val dnsType = this.dnsType
        heyCenter?.getComponent(DnsReporter::class.java)?.report(requestUrl, ip, dnsType, result.status(), result.detail(), UrlEncoder.encode(result.message()))
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        heyCenter?.let { center ->

            // local resolution through the wrapped Dns, handed to HeyCenter
            val result = center.lookup(hostname, port, isSecureRequest, requestUrl) {
                // Each address from the wrapped Dns becomes a local IpInfo that holds only that
                // address.
                dns.lookup(it).map { inetAddress ->
                    IpInfo(
                        host = hostname,
                        dnsType = DnsType.TYPE_LOCAL.value(),
                        inetAddress = inetAddress,
                        inetAddressList = CopyOnWriteArrayList(listOf(inetAddress))
                    )
                }
            }

            // A null or empty result returns an empty list rather than throwing, and dnsType keeps
            // its earlier value.
            if (result.isNullOrEmpty()) {
                center.logger.d(TAG, "hey dns lookup is empty")
                return mutableListOf<InetAddress>()
            } else {
                // Only the first entry sets the type, even if later entries have another type.
                dnsType = result.firstOrNull()?.dnsType ?: DnsType.TYPE_LOCAL.value()
            }

            val addressList = mutableListOf<InetAddress>()
            // Addresses from every entry are joined in order; an entry with a null list adds
            // nothing.
            for (item in result) {
                item.inetAddressList?.forEach { inetAddress ->
                    addressList.add(inetAddress)
                }
            }
            return addressList
        }

        return dns.lookup(hostname)
    }
}
