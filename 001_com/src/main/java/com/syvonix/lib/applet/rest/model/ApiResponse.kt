package com.syvonix.lib.applet.rest.model

/**
 * Envelope of the store server's answers: the payload and, for cacheable answers, the hash of it.
 */
data class ApiResponse<T>(
    val data: T? = null,
    val hashcode: String? = null,
    val errcode: String? = null,
    val error: String? = null
)
