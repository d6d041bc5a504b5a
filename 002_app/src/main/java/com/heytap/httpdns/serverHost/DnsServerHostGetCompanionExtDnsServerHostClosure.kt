/*
 * A function that ignores its argument and always returns an empty host list.
 */
package com.heytap.httpdns.serverHost

internal object DnsServerHostGetCompanionExtDnsServerHostClosure : (String?) -> List<ServerHostInfo> {

    override fun invoke(it: String?): List<ServerHostInfo> {
        return emptyList()
    }
}
