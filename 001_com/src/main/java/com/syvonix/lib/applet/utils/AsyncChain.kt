package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.modules.ext.TaskExecutor
import java.util.concurrent.Future

/**
 * A task that runs on the SDK's worker pool; its start action runs on the calling thread, its
 * result or error and then its completion are handed over on the main thread.
 */
class AsyncChain<T> private constructor(private val task: () -> T) {

    private var startAction: (() -> Unit)? = null
    private var successAction: ((T) -> Unit)? = null
    private var errorAction: ((Throwable) -> Unit)? = null
    private var completeAction: (() -> Unit)? = null

    fun setStart(action: () -> Unit): AsyncChain<T> = apply { startAction = action }

    fun onSuccess(action: (T) -> Unit): AsyncChain<T> = apply { successAction = action }

    fun onError(action: (Throwable) -> Unit): AsyncChain<T> = apply { errorAction = action }

    fun onFail(action: (Throwable) -> Unit): AsyncChain<T> = onError(action)

    fun onComplete(action: () -> Unit): AsyncChain<T> = apply { completeAction = action }

    /** Starts the task; the answer lets the caller cancel it. */
    fun start(): Future<Unit> {
        startAction?.invoke()
        return TaskExecutor.submit {
            val result = try {
                Result.success(task())
            } catch (t: Throwable) {
                Result.failure(t)
            }
            MainThreadHandler.post(Runnable {
                result.fold({ successAction?.invoke(it) }, { errorAction?.invoke(it) })
                completeAction?.invoke()
            })
        }
    }

    companion object {
        @JvmStatic
        fun <T> create(task: () -> T): AsyncChain<T> = AsyncChain(task)
    }
}
