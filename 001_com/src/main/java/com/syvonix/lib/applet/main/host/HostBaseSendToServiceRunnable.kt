/*
 * On the UI thread, pushes the event to the service JS bridge, then reports success with an empty
 * string as soon as that call returns. A throwing callback is printed and swallowed.
 */
package com.syvonix.lib.applet.main.host

internal class HostBaseSendToServiceRunnable(private val task: HostBaseSendToServiceTask) : Runnable {
    override fun run() {
        task.stub.factory.host.sendToServiceJSBridge(task.event, task.data, task.webViewId)
        try {
            task.callback.onSuccess("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
