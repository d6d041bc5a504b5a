/*
 * Singleton factory that creates a new empty CopyOnWriteArrayList of host events on each
 * invocation.
 */
package com.syvonix.lib.applet.main.host

import java.util.concurrent.CopyOnWriteArrayList

internal object ListenerListFactory : () -> CopyOnWriteArrayList<Host.HostEvent> {
    override fun invoke(): CopyOnWriteArrayList<Host.HostEvent> {
        return CopyOnWriteArrayList<Host.HostEvent>()
    }
}
