package com.oplus.nearx.httpdns

import app.core.DnsClient

/**
 * Whether the httpdns library the track SDK's OkHttpDns resolves with is present: check() loads its
 * client class and throws (NoClassDefFoundError) when it is not there.
 */
object HttpDnsEnv {
    fun check() {
        DnsClient::class.java.name
    }
}
