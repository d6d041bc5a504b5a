/*
 * Builds single-thread coroutine dispatchers on named threads; the shared card_req dispatcher is
 * created only on first use and runs callbacks that are not sent to the UI.
 */
package app.card.executor

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

internal object CardExecutors {
    val dispatcher: ExecutorCoroutineDispatcher by lazy {
        newDispatcher("card_req")
    }

    @JvmStatic
    fun newDispatcher(threadName: String): ExecutorCoroutineDispatcher {
        // Tasks on one dispatcher run one at a time, in order, on its single thread.
        val executorService = Executors.newSingleThreadExecutor { runnable ->
            newNamedThread(threadName, runnable)
        }
        return executorService.asCoroutineDispatcher()
    }

    private fun newNamedThread(threadName: String, runnable: Runnable): Thread {
        return Thread(runnable, threadName)
    }


}
