package com.oplus.deepthinker.sdk.common.tasks

/**
 * Pending Result
 */
open interface PendingResult<T> {
    /**
     * on complete callback
     */
    fun onComplete(task: Task<T>)
}
