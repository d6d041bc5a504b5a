package app.core

/** One resolved address for the WebView engine: the address, its ttl (s), weight and port. */
data class DnsRecord(val address: String, val ttl: Long, val weight: Int, val port: Int)
