package app.core.common

import org.brivirel.common.executors.Executors

/** Runs a blocking pay call off the caller's thread, on the app's io executor. */
object TaskUtils {
    @JvmStatic
    fun execute(task: Runnable) = Executors.io().execute(task)
}
