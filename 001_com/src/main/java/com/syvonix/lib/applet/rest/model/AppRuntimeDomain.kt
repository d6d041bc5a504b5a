package com.syvonix.lib.applet.rest.model

/**
 * The domains an applet may reach, per kind, and the ones it may never reach.
 */
data class AppRuntimeDomain(
    val business: Domain?,
    val service: ServiceDomain?,
    val whitelist: Domain?,
    val blacklist: Domain?
)
