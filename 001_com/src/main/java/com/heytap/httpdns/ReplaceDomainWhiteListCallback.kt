/*
 * Transaction callback that runs a delete on the DomainWhiteEntity table with an empty condition,
 * then inserts the given list, replacing rows on conflict.
 */
package com.heytap.httpdns

import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import com.heytap.httpdns.whilteList.DomainWhiteEntity

class ReplaceDomainWhiteListCallback(val domainWhiteList: List<DomainWhiteEntity>) : IDbTransactionCallback {
    override fun onTransaction(db: ITapDatabase): Boolean {
        db.delete(
            "",
            DomainWhiteEntity::class.java
        )
        db.insert(
            domainWhiteList,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }
}
