/*
 * On the UI thread, calls the named service JavaScript with the task's data and webViewId,
 * replying through HostBaseEvaluateCallback.
 */
package com.syvonix.lib.applet.main.host

internal class HostBaseEvaluateRunnable(val task: HostBaseEvaluateTask) : Runnable {
    override fun run() {
        task.stub.factory.host.callServiceJs(task.name, task.data, task.webViewId, HostBaseEvaluateCallback(this))
    }
}
