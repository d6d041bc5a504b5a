/*
 * Resolves host names through HeyCenter's lookup and turns each returned entry into DnsRecord
 * values for the Dns interface. Both public lookups wrap the host, with or without a port, in a
 * DnsIndex and share resolveAddresses. That method logs through a lazily obtained logger and
 * returns an empty list instead of throwing when nothing resolves.
 */
package com.heytap.httpdns.webkit.extension.api

import app.core.Dns
import app.core.DnsIndex
import app.core.DnsRecord
import app.core.StringValidator
import com.heytap.nearx.taphttp.core.HeyCenter
import java.net.UnknownHostException

/**
 * Implementation of Dns interface for Android WebView HttpDns integration.
 */
class DnsImpl(private val heyCenter: HeyCenter) : Dns {

    companion object {
        const val TAG = "DnsNearX"
    }

    private val logger by lazy {
        heyCenter.getLogger()
    }

    @Throws(UnknownHostException::class)
    override fun lookup(host: String): List<DnsRecord> {
        return resolveAddresses(DnsIndex(host))
    }

    @Throws(UnknownHostException::class)
    override fun lookupWithPort(host: String, port: Int): List<DnsRecord> {
        return resolveAddresses(DnsIndex(host, port))
    }

    @Throws(UnknownHostException::class)
    private fun resolveAddresses(dnsIndex: DnsIndex): List<DnsRecord> {
        // The trailing block yields an empty list, so that path also ends in the empty return
        // below rather than an exception.
        val lookup = heyCenter.lookup(dnsIndex.host, dnsIndex.port) {
            logger.info(TAG, "fall back to local dns")
            emptyList()
        }

        if (lookup.isNullOrEmpty()) {
            logger.info(TAG, "http dns lookup is empty")
            return emptyList()
        }

        logger.info(TAG, "http dns lookup size: ${lookup.size}")
        // Convert httpdns IpInfo to DnsRecord entries
        val mappedList = mutableListOf<DnsRecord>()
        for (ipInfo in lookup) {
            // The entry's ttl is kept only when its ip string passes StringValidator; otherwise
            // every record built from that entry carries 0.
            val ttl = if (StringValidator.isValid(ipInfo.ip)) ipInfo.ttl else 0L
            // Each address gives one record, so an entry with two addresses yields two records
            // sharing ttl, weight and port. Addresses whose hostAddress is null are skipped, and a
            // null address list adds nothing.
            ipInfo.inetAddressList?.forEach { address ->
                address.hostAddress?.let { addressString ->
                    val dnsRecord = DnsRecord(
                        addressString,
                        ttl,
                        ipInfo.weight,
                        ipInfo.port
                    )
                    mappedList.add(dnsRecord)
                }
            }
        }
        return mappedList
    }
}
