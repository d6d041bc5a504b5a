/*
 * Sealed base for main-thread coroutine dispatchers that also implement Delay; immediate must
 * return the same kind.
 */
package app.core

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class DelayedDispatcher : MainCoroutineDispatcher(), Delay {
    abstract override val immediate: DelayedDispatcher
}
