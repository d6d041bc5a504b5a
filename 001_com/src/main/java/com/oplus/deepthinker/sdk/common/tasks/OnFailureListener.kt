/*
 * Receives the errorCode and errorMessage pair that setErrorInfo records.
 */
package com.oplus.deepthinker.sdk.common.tasks

fun interface OnFailureListener {
    fun onFailure(errorCode: Int, errorMessage: String?)
}
