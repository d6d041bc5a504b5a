/*
 * Moves the retry after a non-successful response from the main thread onto the reporter's pool.
 */
package com.syvonix.lib.applet.report

internal class RetryFailureRunnable(val callback: SingleReportCallback) : Runnable {
    override fun run() {
        callback.request.task.reporter.threadPool.execute(RetryFailureTask(this))
    }
}
