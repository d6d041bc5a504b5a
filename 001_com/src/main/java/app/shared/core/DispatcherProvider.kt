package app.shared.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the preload downloads run on: the IO pool.
 */
object DispatcherProvider {
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
