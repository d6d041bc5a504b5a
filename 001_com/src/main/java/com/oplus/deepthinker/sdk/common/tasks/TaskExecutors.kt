package com.oplus.deepthinker.sdk.common.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/** Where the task helpers run work: the calling thread, a background pool, a coroutine scope on that pool, the main thread. */
class TaskExecutors private constructor() {
    private val pool = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    val immediate: Executor = Executor { it.run() }
    val executor: Executor = pool
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + pool.asCoroutineDispatcher())
    val mainThread: Executor = Executor { mainHandler.post(it) }

    companion object {
        @JvmStatic
        val instance: TaskExecutors by lazy { TaskExecutors() }
    }
}
