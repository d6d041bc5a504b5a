package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that runs card callbacks on the UI (main) thread.
 */
object UiDispatcher {
    @JvmStatic
    fun get(): CoroutineDispatcher = Dispatchers.Main
}
