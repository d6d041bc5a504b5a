/*
 * Holds a handleEvent request and, when invoked, hands it to the activity's UI thread.
 */
package com.syvonix.lib.applet.main.host

internal class HostBaseEventTask(val stub: HostBaseIpcStub, val eventId: String, val data: String) : () -> Unit {
    override fun invoke() {
        stub.factory.host.activity.runOnUiThread(HostBaseEventUiRunnable(this))
    }
}
