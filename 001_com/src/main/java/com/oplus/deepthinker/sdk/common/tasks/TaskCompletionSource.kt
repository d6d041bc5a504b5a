/*
 * Pairs a producer with one lazily built TaskImpl. The first setter, cancelTask or task access
 * creates it, and later calls reuse it, so outcomes set here reach task holders.
 */
package com.oplus.deepthinker.sdk.common.tasks

import com.oplus.deepthinker.sdk.common.tasks.impl.TaskImpl

class TaskCompletionSource<TResult> {

    private val taskImpl by lazy { TaskImpl<TResult>() }

    fun cancelTask() {
        taskImpl.cancelTask()
    }

    fun setErrorInfo(errorCode: Int, errorMessage: String?) {
        taskImpl.setErrorInfo(errorCode, errorMessage)
    }

    fun setException(exception: Exception) {
        taskImpl.setException(exception)
    }

    fun setResult(result: TResult) {
        taskImpl.setResult(result)
    }

    val task: Task<TResult>
        get() = taskImpl
}
