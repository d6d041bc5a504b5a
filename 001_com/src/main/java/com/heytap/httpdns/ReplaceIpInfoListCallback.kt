/*
 * Replaces the stored IpInfo rows for every host, carrier and dnsType key present in the given
 * list within one transaction.
 */
package com.heytap.httpdns

import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import okhttp3.httpdns.IpInfo

class ReplaceIpInfoListCallback(val ipInfoList: List<IpInfo>) : IDbTransactionCallback {
    override fun onTransaction(db: ITapDatabase): Boolean {
        // All deletes finish before the insert, so two entries sharing a key are both stored
        // instead of a later delete removing an earlier insert.
        ipInfoList.forEach {
            db.delete(
                "host = '" + it.host.replace("'", "''") + "' AND carrier = '" + it.carrier.replace("'", "''") + "' AND dnsType = '" + it.dnsType + "'",
                IpInfo::class.java
            )
        }
        db.insert(ipInfoList, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
        return true
    }
}
