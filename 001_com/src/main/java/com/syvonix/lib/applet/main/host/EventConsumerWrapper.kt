/*
 * Function object that forwards each host event unchanged to the wrapped consumer.
 */
package com.syvonix.lib.applet.main.host

internal class EventConsumerWrapper(private val consumer: (Host.HostEvent) -> Unit) : (Host.HostEvent) -> Unit {
    override fun invoke(event: Host.HostEvent) {
        consumer.invoke(event)
    }
}
