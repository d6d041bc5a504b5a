/*
 * Transaction callback that issues one delete on the ServerHostInfo table, passing an empty
 * condition string, and then returns true.
 */
package com.heytap.httpdns

import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import com.heytap.httpdns.serverHost.ServerHostInfo

class ClearServerHostCallback : IDbTransactionCallback {
    override fun onTransaction(db: ITapDatabase): Boolean {
        db.delete(
            "",
            ServerHostInfo::class.java
        )
        return true
    }
}
