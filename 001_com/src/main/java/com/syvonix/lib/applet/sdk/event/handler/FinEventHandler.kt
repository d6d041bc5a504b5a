package com.syvonix.lib.applet.sdk.event.handler

/**
 * Hears the answer to an event a page component sends out through EventHelper: [invoke] with the event's result
 * (what it is depends on the event), [customInvoke] for a custom event that asks the component for a value.
 */
interface FinEventHandler {

    fun invoke(event: String, callbackId: String?, data: Any?)

    fun customInvoke(event: String, data: Any?): Any? = null
}
