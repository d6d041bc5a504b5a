/*
 * Runs on the reporter's pool and calls the request's retry action after an HTTP failure.
 */
package com.syvonix.lib.applet.report

internal class RetryFailureTask(private val runnable: RetryFailureRunnable) : Runnable {
    override fun run() {
        runnable.callback.request.retry.invoke()
    }
}
