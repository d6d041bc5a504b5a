/*
 * Singleton factory that returns a new empty LinkedList of host messages on each call.
 */
package com.syvonix.lib.applet.main.host

import java.util.LinkedList

internal object PendingEventListFactory : () -> LinkedList<Host.HostMessage> {
    override fun invoke(): LinkedList<Host.HostMessage> {
        return LinkedList<Host.HostMessage>()
    }
}
