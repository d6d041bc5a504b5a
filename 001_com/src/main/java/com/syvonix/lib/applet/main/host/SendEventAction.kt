/*
 * Wraps dispatchPendingEvent as a no-argument function that runs on whichever thread invokes it.
 */
package com.syvonix.lib.applet.main.host

internal class SendEventAction(private val host: HostBase,
                      private val event: String,
                      private val params: String) : () -> Unit {
    override fun invoke() {
        host.dispatchPendingEvent(event, params)
    }
}
