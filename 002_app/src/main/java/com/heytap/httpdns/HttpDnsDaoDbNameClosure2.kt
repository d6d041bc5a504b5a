/*
 * Picks the database file name, adding "_" and the dao's suffix when one is set. For example,
 * suffix "abc" gives net_okhttp_v3_abc.db.
 */
package com.heytap.httpdns

internal class HttpDnsDaoDbNameClosure2(private val outer: HttpDnsDao) : () -> String {
  override fun invoke(): String {
    return if (outer.dbSuffix.isNullOrEmpty()) {
      "net_okhttp_v3.db"
    } else {
      "net_okhttp_v3_" + outer.dbSuffix+".db"
    }
  }
}
