/*
 * Starts one deferred private report. It builds the retry and send steps tied to this task, then
 * posts them to the main thread after a random wait.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.utils.MainThreadHandler
import kotlin.jvm.internal.Ref
import kotlin.random.Random

internal class ReportDelayTask(
    val reporter: PrivateReporter, val retryCount: Ref.IntRef,
    val req: PrivateReportReq, val logger: LastReportTimeLogger
) : () -> Unit {
    override fun invoke() {
        val retryAction = RetryAction(this)
        val toSendRequest = SendRequest(this, retryAction)
        // The wait is a random value from 0 to 10000 ms, both ends included. For example, 4200
        // runs the send 4.2 s later.
        val delayTime = (0L..10000L).random(Random.Default)
        FLog.d("PrivateReporter", "report delay : $delayTime")
        MainThreadHandler.getHandler().postDelayed(ExecuteRunnable(this, toSendRequest), delayTime)
    }
}
