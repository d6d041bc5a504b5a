/*
 * Callback receiving the whole Task, registered through addOnCompleteListener.
 */
package com.oplus.deepthinker.sdk.common.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(result: Task<TResult>)
}
