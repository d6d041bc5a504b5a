/*
 * Delivers the event id and data to the host's notifyServiceEvent on the UI thread. No reply is
 * sent.
 */
package com.syvonix.lib.applet.main.host

internal class HostBaseEventUiRunnable(private val task: HostBaseEventTask) : Runnable {
    override fun run() {
        task.stub.factory.host.notifyServiceEvent(task.eventId, task.data)
    }
}
