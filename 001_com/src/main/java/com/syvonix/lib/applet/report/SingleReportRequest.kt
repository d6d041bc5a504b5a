/*
 * Sends the task's report request through the applet API with the store config as JSON and the
 * reporter's compression setting.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.network.api.AppletApiProvider

internal class SingleReportRequest(
        val task: SingleReportTask, val retry: SingleReportRetry
) : () -> Unit {
    override fun invoke() {
        // The call is enqueued, so it is asynchronous; its result goes to a callback that holds
        // this request for retries.
        AppletApiProvider.getAppletApi().request(gSon.toJson(task.reporter.finStoreConfig), task.req, task.reporter.getApmCompression())
                .enqueue(SingleReportCallback(this))
    }
}
