package com.syvonix.lib.applet.rest.model

/**
 * What the SDK holds for one domain's certificate: its hash and whether it has expired.
 */
data class ValidateDomainCrtValue(val hash: String, val expired: Boolean)
