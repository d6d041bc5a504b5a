package com.syvonix.lib.applet.modules.report.model

/**
 * The event-specific part of a report; every payload also carries the name of the network the
 * event happened on.
 */
open class EventPayload {
    var net_name: String? = null
}
