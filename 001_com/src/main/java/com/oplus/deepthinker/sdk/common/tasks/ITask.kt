/*
 * Defines the contract of an asynchronous result holder. Producers record an outcome through the
 * three setters, and consumers read status and payload or register callbacks. Every registration
 * returns the task itself, so calls can chain.
 */
package com.oplus.deepthinker.sdk.common.tasks

import java.util.concurrent.Executor

interface ITask<TResult> {

    val isSuccessful: Boolean

    val isFailure: Boolean

    val isCanceled: Boolean

    val isException: Boolean

    val isComplete: Boolean

    /**
     * errorCode and errorMessage are the pair written by setErrorInfo and delivered to
     * OnFailureListener.onFailure; exception pairs the same way with setException and
     * OnExceptionListener.
     */
    val errorCode: Int

    val errorMessage: String?

    val exception: Exception?

    val result: TResult?

    fun setErrorInfo(errorCode: Int, errorMessage: String?)

    fun setException(exception: Exception)

    fun setResult(result: TResult)

    fun addOnCanceledListener(listener: OnCanceledListener): ITask<TResult>

    /**
     * Each add method has a twin that also takes an Executor.
     */
    fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): ITask<TResult>

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): ITask<TResult>

    fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>,
    ): ITask<TResult>

    fun addOnExceptionListener(listener: OnExceptionListener): ITask<TResult>

    fun addOnExceptionListener(executor: Executor, listener: OnExceptionListener): ITask<TResult>

    fun addOnFailureListener(listener: OnFailureListener): ITask<TResult>

    fun addOnFailureListener(executor: Executor, listener: OnFailureListener): ITask<TResult>

    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): ITask<TResult>

    fun addOnSuccessListener(
        executor: Executor,
        listener: OnSuccessListener<TResult>,
    ): ITask<TResult>

    fun cancelTask(): Boolean
}
