package com.platform.usercenter.account.ams.apis

/**
 * Receives the result of an account SDK call.
 */
fun interface AcCallback<T> {
    fun call(response: T)
}
