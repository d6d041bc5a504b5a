package com.oplus.deepthinker.sdk.common.api

import com.oplus.deepthinker.sdk.common.tasks.Task
import com.oplus.deepthinker.sdk.common.tasks.TaskCompletionSource
import com.oplus.deepthinker.sdk.common.tasks.TaskExecutors
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 *
 * Create a [Task] to run a [Runnable] in different executors.
 *
 *
 */
object AsyncTasks {
    /**
     * Create a [Task] to run a [Runnable] on application background executor ExecutorService of [TaskExecutors].
     *
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInBackground(runnable: Runnable): Task<Unit> =
        execute(TaskExecutors.instance.executor, runnable)

    /**
     * Create a [Task] to run a [Runnable] in coroutine environment.
     *
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInCoroutine(runnable: Runnable): Task<Unit> =
        execute(TaskExecutors.instance.coroutineScope, runnable)

    /**
     * Create a [Task] to run a [Runnable] on the main thread executor of [TaskExecutors].
     *
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInMainThread(runnable: Runnable): Task<Unit> =
        execute(TaskExecutors.instance.mainThread, runnable)

    /**
     * Create a [Task] to run a [Runnable] on the immediate executor of [TaskExecutors].
     *
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeImmediately(runnable: Runnable): Task<Unit> =
        execute(TaskExecutors.instance.immediate, runnable)

    /**
     * Create a [Task] to run a [Runnable] on the [Executor] specified.
     *
     * @param executor a [Executor] object
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInBackground(executor: Executor, runnable: Runnable): Task<Unit> =
        execute(executor, runnable)

    /**
     * Create a [Task] to run a [Runnable] in the [CoroutineScope] specified.
     *
     * @param coroutineScope a instance of [CoroutineScope]
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInCoroutine(coroutineScope: CoroutineScope, runnable: Runnable): Task<Unit> =
        execute(coroutineScope, runnable)

    /**
     * Create a [Task] to run a [Runnable] in the [CoroutineScope].
     *
     * @param coroutine a instance of [CoroutineScope]
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    private fun execute(coroutine: CoroutineScope, runnable: Runnable): Task<Unit> {
        // The source is created before launch so the handler and the block share it; the returned
        // task is completed only through this source.
        val taskCompletionSource = TaskCompletionSource<Unit>()
        // Deal with exception if it occur in coroutine scope
        coroutine.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Installed as the launch context element, so an uncaught failure in the block reaches
            // this handler instead of the scope's default handler.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Only Exception subclasses are forwarded; an Error thrown by the runnable leaves
                // the task without an exception set.
                if (exception is Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
        }) {
            // On normal return the task succeeds with Unit.
            runnable.run()
            taskCompletionSource.setResult(Unit)
        }
        return taskCompletionSource.task
    }

    /**
     * Create a [Task] to run a [Runnable] in the [Executor].
     *
     * @param executor a instance of [Executor]
     * @param runnable a [Runnable]
     * @return a [Task] object
     */
    private fun execute(executor: Executor, runnable: Runnable): Task<Unit> {
        // apply returns the source itself, so the task is handed back at once while the runnable
        // is still pending on the executor.
        return TaskCompletionSource<Unit>().apply {
            // whenComplete sees a throwable from the runnable wrapped by CompletableFuture, so the
            // exception set on the task may be a CompletionException.
            CompletableFuture.runAsync(runnable, executor).whenComplete { _, u ->
                if (u is Exception) {
                    setException(u)
                } else if (u == null) {
                    // A runnable that returns normally completes the task with Unit.
                    setResult(Unit)
                }
            }
        }.task
    }
}
