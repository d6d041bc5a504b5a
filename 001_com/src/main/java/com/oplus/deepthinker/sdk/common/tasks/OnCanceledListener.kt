/*
 * No-argument callback registered through ITask.addOnCanceledListener.
 */
package com.oplus.deepthinker.sdk.common.tasks

fun interface OnCanceledListener {
    fun onCanceled()
}
