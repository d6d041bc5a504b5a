/*
 * Runs on the reporter's pool and fires the request's retry action.
 */
package com.syvonix.lib.applet.report

internal class RetryErrorTask(private val runnable: RetryErrorRunnable) : Runnable {
    override fun run() {
        runnable.callback.request.retry.invoke()
    }
}
