/*
 * Reads the locally stored domain-unit rows for a host and keeps only those whose aug is empty and
 * whose adg equals the device's current region. A query failure is logged and treated as no rows,
 * so the result is then empty.
 */
package com.heytap.httpdns.domainUnit

import support.shared.core.v100800.SqlQuery

internal class DomainUnitLogicGetDnUnitLocalCacheDataClosure(
    private val delegate: DomainUnitLogic,
    private val host: String
) : () -> List<DomainUnitEntity> {

    override fun invoke(): List<DomainUnitEntity> {
        val dao = delegate.dao
        val entities: List<DomainUnitEntity> = try {
            dao.database().query(
                SqlQuery("host = ?", arrayOf(host), null, null, 243),
                DomainUnitEntity::class.java
            ) ?: emptyList()
        } catch (e: Exception) {
            dao.logger?.error("HttpDnsDao", "getDnUnitSet sqlite error", null)
            emptyList()
        }
        return entities.filter {
            it.aug == ""
        }.filter {
            it.adg == delegate.executorHolder.deviceInfo.region()
        }
    }
}
