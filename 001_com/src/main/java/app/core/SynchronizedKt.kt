/*
 * Wraps Kotlin's synchronized so that block runs while holding the monitor of lock.
 */
package app.core

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
inline fun <T> synchronizedCall(lock: Any, block: () -> T): T = synchronized(lock, block)
