/*
 * Contract for handling one API event, reporting whether to proceed.
 */
package com.syvonix.lib.applet.main.events

internal interface EventHandler {

    enum class EventResult {
        HANDLE_NEXT_EVENT,
        WAIT_FOR_SIGNAL
    }

    fun handleEvent(event: ApiEvent): EventResult
}
