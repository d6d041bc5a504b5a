/*
 * Lets closeApplet run as a no-argument function, with batchClose left false.
 */
package com.syvonix.lib.applet.main.host

internal class CloseAppletAction(private val host: HostBase) : () -> Unit {
    override fun invoke() {
        host.closeApplet()
    }
}
