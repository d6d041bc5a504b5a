package com.heytap.httpdns.whilteList

/**
 * A host that may be resolved through http-dns.
 */
class DomainWhiteEntity(var host: String = "") {
    override fun equals(other: Any?): Boolean = other is DomainWhiteEntity && other.host == host
    override fun hashCode(): Int = host.hashCode()
    override fun toString(): String = "DomainWhiteEntity(host=$host)"
}
