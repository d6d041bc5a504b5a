package app.core

import java.net.UnknownHostException

/** Host resolution offered to the WebView engine's network stack. */
interface Dns {
    @Throws(UnknownHostException::class)
    fun lookup(host: String): List<DnsRecord>

    @Throws(UnknownHostException::class)
    fun lookupWithPort(host: String, port: Int): List<DnsRecord>
}
