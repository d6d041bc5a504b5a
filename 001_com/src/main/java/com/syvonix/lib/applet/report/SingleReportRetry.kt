/*
 * Resends a report while the shared retry counter allows it.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.log.FLog

internal class SingleReportRetry(
    private val task: SingleReportTask
) : () -> Unit {
    override fun invoke() {
        // A retry happens only while the counter is negative, and the counter is incremented after
        // each retry. For example, a start of -2 allows two retries, because -2 becomes -1, -1
        // becomes 0, and 0 stops.
        if (task.retryCount.element < 0) {
            FLog.d("PrivateReporter", "singleReport onRetry")
            task.req.resetData(task.reporter.finStoreConfig.sdkSecret, task.reporter.finStoreConfig.cryptType)
            task.invoke()
            task.retryCount.element++
        }
    }
}
