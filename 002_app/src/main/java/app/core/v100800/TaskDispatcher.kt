package app.core.v100800

import org.brivirel.common.executors.Executors

/** Runs the card features' work off the caller's thread, on the app's io executor. */
object TaskDispatcher {
    @JvmStatic
    fun submit(task: Runnable) {
        Executors.io().execute(task)
    }
}
