/*
 * A single-method callback that is handed an ITapDatabase; ITapDatabase.doInQueue accepts it as
 * its argument.
 */
package com.oplus.nearx.database

interface DbQueueExecutor {

    fun onExecute(bSDatabase: ITapDatabase)
}
