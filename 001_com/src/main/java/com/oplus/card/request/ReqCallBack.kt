/*
 * Receives either a failure code and message, or a typed result.
 */
package com.oplus.card.request

interface ReqCallBack<T> {
    fun onFail(errCode: Int, errString: String?)
    fun onSuccess(resp: T)
}
