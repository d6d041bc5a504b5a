/*
 * Runs on the UI thread and sends the task's script to the host's requestFromService, with replies
 * routed through HostBaseCallFunctionCallback.
 */
package com.syvonix.lib.applet.main.host

internal class HostBaseCallFunctionRunnable(val task: HostBaseCallFunctionTask) : Runnable {
    override fun run() {
        task.stub.factory.host.requestFromService(task.script, HostBaseCallFunctionCallback(this))
    }
}
