package com.oplus.deepthinker.sdk.common.tasks.impl

import com.oplus.deepthinker.sdk.common.tasks.Task
import com.oplus.deepthinker.sdk.common.tasks.TaskCompletionSource
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs a supplier on an executor or in a coroutine scope: its value is the task's result, what it throws the task's exception. */
object CompletableFutureTasks {
    fun <T> execute(executor: Executor, supplier: Supplier<T>): Task<T> =
        TaskCompletionSource<T>().apply {
            CompletableFuture.supplyAsync(supplier, executor).whenComplete { t, u ->
                if (u is Exception) setException(u) else if (u == null) setResult(t)
            }
        }.task

    fun <T> execute(coroutine: CoroutineScope, supplier: Supplier<T>): Task<T> {
        val source = TaskCompletionSource<T>()
        coroutine.launch(CoroutineExceptionHandler { _, e -> if (e is Exception) source.setException(e) }) {
            source.setResult(supplier.get())
        }
        return source.task
    }
}
