/*
 * Singleton factory that builds a new EventQueueManager on each call.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.main.events.EventQueueManager

internal object ApiEventFactory : () -> EventQueueManager {
    override fun invoke(): EventQueueManager {
        return EventQueueManager()
    }
}
