package com.syvonix.lib.applet.modules.ext

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The SDK's pool for work off the main thread. */
object TaskExecutor {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun submit(task: () -> Unit): Future<Unit> = executor.submit(Callable { task() })
}
