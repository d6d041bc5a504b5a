package app.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/** A value computed once on an executor; [get] waits for it. */
class ExecutorLazy<T> private constructor(private val executor: ExecutorService) {
    @Volatile
    private var future: Future<T>? = null

    @Synchronized
    fun start(block: () -> T): ExecutorLazy<T> {
        if (future == null) future = executor.submit<T> { block() }
        return this
    }

    fun get(): T? = future?.get()

    companion object {
        @JvmStatic
        fun <T> create(executor: ExecutorService): ExecutorLazy<T> = ExecutorLazy(executor)
    }
}
