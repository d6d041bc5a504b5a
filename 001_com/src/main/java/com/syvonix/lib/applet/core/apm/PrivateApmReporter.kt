package com.syvonix.lib.applet.core.apm

import android.app.Application
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinStore

/**
 * The start-up performance (APM) report of a private store deployment (FinAppManager.checkPrivateApmReportWhenInit).
 * What such a report holds and where it goes are not in the tree, so nothing is gathered or sent: [report] only logs.
 */
class PrivateApmReporter(
    private val application: Application,
    private val finAppConfig: FinAppConfig,
    private val finStore: FinStore
) {

    fun report() {
        FLog.d("PrivateApmReporter", "no APM report for store ${finStore.finStoreConfig.storeName} (${application.packageName})")
    }
}
