/*
 * Entry point for one report. It wires a retry and a request back to this task, waits a random
 * delay on the main thread, and then sends on the pool. Retries call invoke again.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.utils.MainThreadHandler
import kotlin.jvm.internal.Ref
import kotlin.random.Random

internal class SingleReportTask(
    val reporter: PrivateReporter, val retryCount: Ref.IntRef,
    val req: PrivateReportReq
) : () -> Unit {
    override fun invoke() {
        val retry = SingleReportRetry(this)
        val request = SingleReportRequest(this, retry)
        // Each invoke, including every retry, draws a new delay from 0 to 10000 ms.
        val delayTime = (0L..10000L).random(Random.Default)
        FLog.d("PrivateReporter", "singleReport delay : $delayTime")
        MainThreadHandler.getHandler().postDelayed(SingleReportDelayRunnable(this, request), delayTime)
    }
}
