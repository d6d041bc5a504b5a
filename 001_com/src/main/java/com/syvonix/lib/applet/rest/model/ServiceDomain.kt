package com.syvonix.lib.applet.rest.model

/** The server domains an applet may reach, per kind of request. */
data class ServiceDomain(
    val download: List<String>?,
    val request: List<String>?,
    val socket: List<String>?,
    val upload: List<String>?
)
