/*
 * Wraps a Supplier into a Task by passing it to CompletableFutureTasks.execute. It goes either
 * with one of the shared TaskExecutors.instance targets (immediate, executor, coroutineScope,
 * mainThread) or with a caller-supplied Executor or CoroutineScope. The @JvmStatic marks let Java
 * call these as static methods on Tasks.
 */
package com.oplus.deepthinker.sdk.common.tasks

import kotlinx.coroutines.CoroutineScope
import com.oplus.deepthinker.sdk.common.tasks.impl.CompletableFutureTasks
import java.util.concurrent.Executor
import java.util.function.Supplier
import kotlin.jvm.JvmStatic

object Tasks {

    @JvmStatic
    fun <T> executeImmediately(supplier: Supplier<T>) : Task<T> {
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.immediate, supplier
        )
    }

    @JvmStatic
    fun <T> executeInBackground(supplier: Supplier<T>) : Task<T> {
       return  CompletableFutureTasks.execute(
            TaskExecutors.instance.executor, supplier
        )
    }

    @JvmStatic
    fun <T> executeInCoroutine(supplier: Supplier<T>) : Task<T> {
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.coroutineScope, supplier
        )
    }

    @JvmStatic
    fun <T> executeInMainThread(supplier: Supplier<T>) : Task<T> {
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.mainThread, supplier
        )
    }

    /**
     * Same as the one-argument executeInBackground, but with a caller-chosen Executor instead of
     * the shared one.
     */
    @JvmStatic
    fun <T> executeInBackground(
        executor: Executor,
        supplier: Supplier<T>
    ): Task<T> {
        return CompletableFutureTasks.execute(executor, supplier)
    }

    @JvmStatic
    fun <T> executeInCoroutine(
        coroutine: CoroutineScope,
        supplier: Supplier<T>
    ): Task<T> {
        return CompletableFutureTasks.execute(coroutine, supplier)
    }
}
