package com.oplus.deepthinker.sdk.common.tasks.impl

import com.oplus.deepthinker.sdk.common.tasks.ITask
import com.oplus.deepthinker.sdk.common.tasks.OnCanceledListener
import com.oplus.deepthinker.sdk.common.tasks.OnCompleteListener
import com.oplus.deepthinker.sdk.common.tasks.OnExceptionListener
import com.oplus.deepthinker.sdk.common.tasks.OnFailureListener
import com.oplus.deepthinker.sdk.common.tasks.OnSuccessListener
import com.oplus.deepthinker.sdk.common.tasks.Task
import java.util.concurrent.Executor

/**
 * The task behind TaskCompletionSource. It completes once, by a result, error info, an exception or a cancel; later
 * completions are ignored. A listener added before completion runs when it completes, one added after runs at once,
 * on its executor or else on the calling thread.
 */
class TaskImpl<TResult> : Task<TResult>() {
    private val lock = Any()
    private var state = PENDING
    private var mResult: TResult? = null
    private var mErrorCode = 0
    private var mErrorMessage: String? = null
    private var mException: Exception? = null
    private val listeners = ArrayList<() -> Unit>()

    override val isSuccessful: Boolean get() = synchronized(lock) { state == SUCCESS }
    override val isFailure: Boolean get() = synchronized(lock) { state == FAILURE }
    override val isException: Boolean get() = synchronized(lock) { state == EXCEPTION }
    override val isCanceled: Boolean get() = synchronized(lock) { state == CANCELED }
    override val isComplete: Boolean get() = synchronized(lock) { state != PENDING }
    override val errorCode: Int get() = mErrorCode
    override val errorMessage: String? get() = mErrorMessage
    override val exception: Exception? get() = mException
    override val result: TResult? get() = mResult

    override fun setErrorInfo(errorCode: Int, errorMessage: String?) {
        complete(FAILURE) { mErrorCode = errorCode; mErrorMessage = errorMessage }
    }

    override fun setException(exception: Exception) {
        complete(EXCEPTION) { mException = exception }
    }

    override fun setResult(result: TResult) {
        complete(SUCCESS) { mResult = result }
    }

    override fun cancelTask(): Boolean = complete(CANCELED) {}

    private fun complete(newState: Int, store: () -> Unit): Boolean {
        val pending: List<() -> Unit>
        synchronized(lock) {
            if (state != PENDING) return false
            store()
            state = newState
            pending = ArrayList(listeners)
            listeners.clear()
        }
        pending.forEach { it() }
        return true
    }

    private fun add(executor: Executor?, call: () -> Unit): ITask<TResult> {
        val run: () -> Unit = if (executor == null) call else { { executor.execute(call) } }
        synchronized(lock) {
            if (state == PENDING) {
                listeners.add(run)
                return this
            }
        }
        run()
        return this
    }

    private fun canceled(listener: OnCanceledListener): () -> Unit = { if (isCanceled) listener.onCanceled() }
    private fun completed(listener: OnCompleteListener<TResult>): () -> Unit = { listener.onComplete(this) }
    private fun excepted(listener: OnExceptionListener): () -> Unit = { if (isException) listener.onException(mException!!) }
    private fun failed(listener: OnFailureListener): () -> Unit = { if (isFailure) listener.onFailure(mErrorCode, mErrorMessage) }

    @Suppress("UNCHECKED_CAST")
    private fun succeeded(listener: OnSuccessListener<TResult>): () -> Unit =
        { if (isSuccessful) listener.onSuccess(mResult as TResult) }

    override fun addOnCanceledListener(listener: OnCanceledListener) = add(null, canceled(listener))
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener) = add(executor, canceled(listener))
    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>) = add(null, completed(listener))
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TResult>) =
        add(executor, completed(listener))
    override fun addOnExceptionListener(listener: OnExceptionListener) = add(null, excepted(listener))
    override fun addOnExceptionListener(executor: Executor, listener: OnExceptionListener) = add(executor, excepted(listener))
    override fun addOnFailureListener(listener: OnFailureListener) = add(null, failed(listener))
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = add(executor, failed(listener))
    override fun addOnSuccessListener(listener: OnSuccessListener<TResult>) = add(null, succeeded(listener))
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<TResult>) =
        add(executor, succeeded(listener))

    private companion object {
        const val PENDING = 0
        const val SUCCESS = 1
        const val FAILURE = 2
        const val EXCEPTION = 3
        const val CANCELED = 4
    }
}
