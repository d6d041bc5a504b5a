/*
 * Receives the TResult value handed to ITask.setResult on success.
 */
package com.oplus.deepthinker.sdk.common.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}
