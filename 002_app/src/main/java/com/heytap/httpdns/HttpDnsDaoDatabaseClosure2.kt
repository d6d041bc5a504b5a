/*
 * Creates the DatabaseHelper for the HTTP DNS store. The database is named from the dao's dbName
 * value and registers entity classes for domain units, white-list entries, server hosts, IP info
 * and addresses, together with a MigrationHandler.
 */
package com.heytap.httpdns

import app.core.v100800.DatabaseConfig
import app.core.v100800.MigrationHandler
import com.heytap.baselib.database.DatabaseHelper
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.whilteList.DomainWhiteEntity
import okhttp3.httpdns.IpInfo

internal class HttpDnsDaoDatabaseClosure2(private val outer: HttpDnsDao) : () -> DatabaseHelper {
  override fun invoke(): DatabaseHelper {
    return DatabaseHelper(
      outer.context,
      DatabaseConfig(
        outer.dbName.value, 1, arrayOf(
          DomainUnitEntity::class.java,
          DomainWhiteEntity::class.java,
          ServerHostInfo::class.java,
          IpInfo::class.java,
          DomainUnitEntity::class.java,
          AddressInfo::class.java)
      ,
        MigrationHandler(), 0)
    )
  }
}
