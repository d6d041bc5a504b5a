package com.oplus.deepthinker.sdk.common.api

import com.oplus.deepthinker.sdk.common.tasks.Task
import com.oplus.deepthinker.sdk.common.tasks.TaskCompletionSource
import com.oplus.deepthinker.sdk.common.tasks.TaskExecutors
import com.oplus.deepthinker.sdk.common.util.statusCodeToString
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Supplier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 *
 * Create a [Task] to run an [Supplier] in different executors.
 *
 */
object CommonTasks {
    /**
     * Create a [Task] to run a [Supplier] in [Executor] of [TaskExecutors].
     *
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInBackground(supplier: Supplier<Int>): Task<Int> =
        execute(TaskExecutors.instance.executor, supplier)

    /**
     * Create a [Task] to run a [Supplier] in coroutine environment.
     *
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInCoroutine(supplier: Supplier<Int>): Task<Int> {
        return execute(TaskExecutors.instance.coroutineScope, supplier)
    }

    /**
     * Create a [Task] to run a [Supplier] on the main thread of [TaskExecutors].
     *
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInMainThread(supplier: Supplier<Int>): Task<Int> {
        return execute(TaskExecutors.instance.mainThread, supplier)
    }

    /**
     * Create a [Task] to run a [Supplier] on the current thread, use this method carefully.
     *
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeImmediately(supplier: Supplier<Int>): Task<Int> {
        return execute(TaskExecutors.instance.immediate, supplier)
    }

    /**
     * Create a [Task] to run a [Supplier] in the [Executor] specified.
     *
     * @param executor a instance of [Executor]
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInBackground(executor: Executor, supplier: Supplier<Int>): Task<Int> =
        execute(executor, supplier)

    /**
     * Create a [Task] to run a [Supplier] in the [CoroutineScope].
     *
     * @param coroutineScope a instance of [CoroutineScope]
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    @JvmStatic
    fun executeInCoroutine(coroutineScope: CoroutineScope, supplier: Supplier<Int>): Task<Int> =
        execute(coroutineScope, supplier)

    /**
     * Create a [Task] to run a [Supplier] in the [CoroutineScope].
     *
     * @param coroutine a instance of [CoroutineScope]
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    private fun execute(coroutine: CoroutineScope, supplier: Supplier<Int>): Task<Int> {
        // Shared by the exception handler and the launched block so either can complete the
        // returned task.
        val taskCompletionSource = TaskCompletionSource<Int>()
        // Deal with exception if it occur in coroutine scope
        coroutine.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Errors are not forwarded; only Exception subclasses reach setException.
                if (exception is Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
        }) {
            // Runs inside the coroutine; if get throws, control goes to the handler above and
            // neither branch below runs.
            val resultCode = supplier.get()
            // Status code 1 means success
            if (resultCode == 1) {
                // The result value is always 1 on success, since only that code takes this branch.
                taskCompletionSource.setResult(resultCode)
            } else {
                // Any other code, for example 0 or a negative value, becomes error info with its
                // text from statusCodeToString.
                val errorMessage = statusCodeToString(resultCode)
                taskCompletionSource.setErrorInfo(resultCode, errorMessage)
            }
        }
        return taskCompletionSource.task
    }

    /**
     * Create a [Task] to run a [Supplier] in the [Executor].
     *
     * @param executor a instance of [Executor]
     * @param supplier a [Supplier]
     * @return a [Task] object
     */
    private fun execute(executor: Executor, supplier: Supplier<Int>): Task<Int> {
        return TaskCompletionSource<Int>().apply {
            // A supplier that throws leaves t null and u set, so exactly one of the two branches
            // below runs.
            CompletableFuture.supplyAsync(supplier, executor).whenComplete{ t, u ->
                if(t != null) {
                    // Same rule as the coroutine path: 1 is success and the value is passed
                    // through unchanged.
                    if (t == 1) {
                        setResult(t)
                    } else {
                        // Any other code is reported with its own number and its
                        // statusCodeToString text.
                        setErrorInfo(t, statusCodeToString(t))
                    }
                }
                // u is the throwable wrapped by CompletableFuture, so the stored exception may be
                // a CompletionException rather than the supplier's own.
                if (u is Exception) {
                    setException(u)
                }
            }
        }.task
    }
}
