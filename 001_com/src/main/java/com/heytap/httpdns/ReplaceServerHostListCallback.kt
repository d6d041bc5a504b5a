/*
 * Replaces the ServerHostInfo rows stored under one presetHost with a new list within a
 * transaction, stamping every entry with the same carrier first.
 */
package com.heytap.httpdns

import app.core.UrlEncoder
import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import com.heytap.httpdns.serverHost.ServerHostInfo

class ReplaceServerHostListCallback(val presetHost: String, val serverHosts: List<ServerHostInfo>, val carrier: String?) :
    IDbTransactionCallback {
    override fun onTransaction(db: ITapDatabase): Boolean {
        db.delete(
            "presetHost = '" + presetHost.replace("'", "''") + "'",
            ServerHostInfo::class.java
        )
        // Mutates the caller's objects: each entry's own carrier is overwritten with the
        // URL-encoded carrier passed in.
        for (serverHostInfo in serverHosts) {
            serverHostInfo.carrier = UrlEncoder.encode(carrier)
        }
        db.insert(serverHosts, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
        return true
    }
}
