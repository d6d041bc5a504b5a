/*
 * Supplies a default for every ITask member: the five status flags report false, and each getter,
 * setter, listener registration and cancelTask throws UnsupportedOperationException naming that
 * member. A concrete subclass overrides only what it supports, and a caller that reaches an
 * unoverridden member fails at run time rather than compile time. OnCompleteListener receives this
 * class, not ITask, so completion callbacks see it.
 */
package com.oplus.deepthinker.sdk.common.tasks

import java.util.concurrent.Executor

/**
 * Abstract yet has no abstract members, so a subclass compiles even if it overrides nothing.
 */
abstract class Task<TResult> : ITask<TResult> {
    override val isSuccessful: Boolean
        get() = false

    override val isFailure: Boolean
        get() = false

    override val isCanceled: Boolean
        get() = false

    override val isException: Boolean
        get() = false

    /**
     * Unless this is overridden, a task looks unfinished forever, and so do all four outcome flags
     * above.
     */
    override val isComplete: Boolean
        get() = false

    /**
     * Unlike the flags, the payload getters throw instead of returning a default such as 0 or
     * null, so reading errorCode on a bare subclass raises UnsupportedOperationException.
     */
    override val errorCode: Int
        get() = throw UnsupportedOperationException("getErrorCode is not implemented")

    override val errorMessage: String?
        get() = throw UnsupportedOperationException("getErrorMessage is not implemented")

    override val exception: Exception?
        get() = throw UnsupportedOperationException("getException is not implemented")

    override val result: TResult?
        get() = throw UnsupportedOperationException("getResult is not implemented")

    /**
     * The setters throw too, so a subclass that takes results must override all three to accept
     * every kind of outcome.
     */
    override fun setErrorInfo(errorCode: Int, errorMessage: String?) {
        throw UnsupportedOperationException("setErrorInfo is not implemented")
    }

    override fun setException(exception: Exception) {
        throw UnsupportedOperationException("setException is not implemented")
    }

    override fun setResult(result: TResult) {
        throw UnsupportedOperationException("setResult is not implemented")
    }

    /**
     * Each registration throws rather than returning this, so a chain such as
     * addOnSuccessListener(...).addOnFailureListener(...) stops at the first unoverridden call.
     */
    override fun addOnCanceledListener(listener: OnCanceledListener): ITask<TResult> {
        throw UnsupportedOperationException("addOnCanceledListener is not implemented")
    }

    override fun addOnCanceledListener(
        executor: Executor,
        listener: OnCanceledListener,
    ): ITask<TResult> {
        throw UnsupportedOperationException("addOnCanceledListener is not implemented")
    }

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): ITask<TResult> {
        throw UnsupportedOperationException("addOnCompleteListener is not implemented")
    }

    override fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>,
    ): ITask<TResult> {
        throw UnsupportedOperationException("addOnCompleteListener is not implemented")
    }

    override fun addOnExceptionListener(listener: OnExceptionListener): ITask<TResult> {
        throw UnsupportedOperationException("addOnExceptionListener is not implemented")
    }

    override fun addOnExceptionListener(
        executor: Executor,
        listener: OnExceptionListener,
    ): ITask<TResult> {
        throw UnsupportedOperationException("addOnExceptionListener is not implemented")
    }

    override fun addOnFailureListener(listener: OnFailureListener): ITask<TResult> {
        throw UnsupportedOperationException("addOnFailureListener is not implemented")
    }

    override fun addOnFailureListener(
        executor: Executor,
        listener: OnFailureListener,
    ): ITask<TResult> {
        throw UnsupportedOperationException("addOnFailureListener is not implemented")
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<TResult>): ITask<TResult> {
        throw UnsupportedOperationException("addOnSuccessListener is not implemented")
    }

    override fun addOnSuccessListener(
        executor: Executor,
        listener: OnSuccessListener<TResult>,
    ): ITask<TResult> {
        throw UnsupportedOperationException("addOnSuccessListener is not implemented")
    }

    /**
     * Throws instead of returning false, so callers cannot mistake an unsupported cancel for a
     * refused one.
     */
    override fun cancelTask(): Boolean {
        throw UnsupportedOperationException("cancelTask is not implemented")
    }
}
