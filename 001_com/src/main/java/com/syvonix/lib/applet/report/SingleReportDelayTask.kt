/*
 * Runs on the reporter's pool and sends the report by invoking the request.
 */
package com.syvonix.lib.applet.report

internal class SingleReportDelayTask(private val runnable: SingleReportDelayRunnable) : Runnable {
    override fun run() {
        runnable.request.invoke()
    }
}
