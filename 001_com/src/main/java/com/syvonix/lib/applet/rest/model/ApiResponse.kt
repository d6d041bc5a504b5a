package com.syvonix.lib.applet.rest.model

/**
 * Envelope of the store server's answers: the payload and, for cacheable answers, the hash of it.
 */
data class ApiResponse<T>(
    val data: T? = null,
    val hashcode: String? = null,
    val errcode: String? = null,
    val error: String? = null
) {
    /** The store names no error in the answer. */
    fun isOk(): Boolean = error.isNullOrEmpty()

    /** The error the store names; empty when there is none. */
    val errMsg: String
        get() = error.orEmpty()
}
