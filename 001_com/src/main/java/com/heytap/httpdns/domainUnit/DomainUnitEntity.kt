package com.heytap.httpdns.domainUnit

/**
 * The unit set (server group) a host is assigned to for one aug/adg, and when that assignment
 * expires (epoch ms; 0 means it does not).
 */
class DomainUnitEntity(
    var dnUnitSet: String = "",
    var expiredTime: Long = 0L,
    var host: String = "",
    var aug: String = "",
    var adg: String = ""
) {
    override fun toString(): String =
        "DomainUnitEntity(host=$host, dnUnitSet=$dnUnitSet, expiredTime=$expiredTime, aug=$aug, adg=$adg)"
}
