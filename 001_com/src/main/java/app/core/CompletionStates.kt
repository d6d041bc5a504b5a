package app.core

import kotlin.Unit

/**
 * A coroutine result that failed with [cause] (kotlinx.coroutines keeps its own internal).
 */
internal open class CompletedExceptionally(@JvmField val cause: Throwable)

/**
 * A coroutine result with the handler to run if it is cancelled before it is taken (kotlinx.coroutines keeps its
 * own internal).
 */
internal class CompletedWithHandler(@JvmField val result: Any?, @JvmField val onCancellation: (Throwable) -> Unit)
