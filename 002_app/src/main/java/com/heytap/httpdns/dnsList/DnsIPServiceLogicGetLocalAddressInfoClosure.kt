/*
 * Loads the locally stored HTTP-type address record for one host and carrier, replaces its IP list
 * with the stored IP rows, and returns it as a list of at most one entry. A failing query is
 * logged and yields an empty list.
 */
package com.heytap.httpdns.dnsList

import com.heytap.common.bean.DnsType
import support.shared.core.v100800.SqlQuery

internal class DnsIPServiceLogicGetLocalAddressInfoClosure(
    private val delegate: DnsIPServiceLogic,
    private val host: String,
    private val carrier: String?
) : () -> List<AddressInfo> {

    override fun invoke(): List<AddressInfo> {
        val dao = delegate.dao
        val type = DnsType.TYPE_HTTP
        // A null carrier is matched as the empty string in both the record query and the IP query.
        val carrierName = carrier ?: ""
        var addrInfo: AddressInfo? = null
        try {
            val result = dao.database().query(
                SqlQuery(
                    "host = ? AND dnsType = ? AND carrier = ?",
                    arrayOf(host, type.value().toString(), carrierName),
                    null,
                    null,
                    243
                ),
                AddressInfo::class.java
            )
            val info = result?.firstOrNull()
            val ipInfoList = dao.queryIpInfoList(host, type, carrierName)
            if (info != null) {
                val ipList = info.ipList
                // 用本地 ip 记录替换地址信息中的 ip 列表
                if (ipInfoList != null) {
                    // Replaced only when the IP query returned a list: a null result keeps the
                    // record's own IPs, while an empty list clears them.
                    ipList.clear()
                    ipList.addAll(ipInfoList)
                }
            }
            addrInfo = info
        } catch (e: Exception) {
            dao.logger?.error("HttpDnsDao", "queryAddressInfoList sqlite error", null)
        }
        return if (addrInfo == null) emptyList() else listOf(addrInfo)
    }
}
