/*
 * Replaces the stored AddressInfo for one host, carrier and dnsType key within a transaction:
 * matching AddressInfo rows are deleted and the new one inserted, then matching IpInfo rows are
 * deleted and its ipList inserted.
 */
package com.heytap.httpdns

import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import com.heytap.httpdns.dnsList.AddressInfo
import okhttp3.httpdns.IpInfo

class ReplaceAddressInfoCallback(val addressInfo: AddressInfo) : IDbTransactionCallback {
    override fun onTransaction(db: ITapDatabase): Boolean {
        // Single quotes in host and carrier are doubled, so a host like O'x becomes the SQL
        // literal 'O''x'.
        db.delete(
            "host = '" + addressInfo.host.replace("'", "''") + "' AND carrier = '" + addressInfo.carrier.replace("'", "''") + "' AND dnsType = '" + addressInfo.dnsType + "'",
            AddressInfo::class.java
        )
        db.insert(
            listOf(addressInfo),
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )

        db.delete(
            "host = '" + addressInfo.host.replace("'", "''") + "' AND carrier = '" + addressInfo.carrier.replace("'", "''") + "' AND dnsType = '" + addressInfo.dnsType + "'",
            IpInfo::class.java
        )
        db.insert(addressInfo.ipList, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
        return true
    }
}
