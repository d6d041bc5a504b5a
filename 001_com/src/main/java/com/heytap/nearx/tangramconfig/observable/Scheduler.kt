package com.heytap.nearx.tangramconfig.observable

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Where an [Observable] runs its subscription or delivers its values. The IO scheduler runs on a
 * shared cached pool, which an app may replace with its own executor.
 */
class Scheduler private constructor(private val executor: () -> ExecutorService) {

    fun execute(runnable: Runnable) {
        executor().execute(runnable)
    }

    companion object {
        private val threadIndex = AtomicInteger(0)

        @Volatile
        private var ioExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "tangram_io_" + threadIndex.incrementAndGet())
        }

        private val IO = Scheduler { ioExecutor }

        @JvmStatic
        fun io(): Scheduler = IO

        @JvmStatic
        fun ioExecutor(executorService: ExecutorService) {
            ioExecutor = executorService
        }

        @JvmStatic
        fun executeIO(runnable: () -> Unit) {
            ioExecutor.execute(runnable)
        }
    }

    /** Work handed to the main thread runs there as it comes. */
    object MainWorker {
        @JvmStatic
        fun runTask(task: Runnable) = task.run()
    }
}
