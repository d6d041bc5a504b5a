/*
 * Runs on the main thread after the random delay and hands the send to the reporter's pool.
 */
package com.syvonix.lib.applet.report

internal class SingleReportDelayRunnable(
    val task: SingleReportTask, val request: SingleReportRequest
) : Runnable {
    override fun run() {
        task.reporter.threadPool.execute(SingleReportDelayTask(this))
    }
}
