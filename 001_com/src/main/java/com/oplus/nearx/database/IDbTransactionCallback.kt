package com.oplus.nearx.database

/**
 * The callback's return value decides whether the transaction is committed.
 */
interface IDbTransactionCallback {
    /**
     * return true if the operations succeeded and the transaction should be committed
     */
    fun onTransaction(db: ITapDatabase): Boolean
}
