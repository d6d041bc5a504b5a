/*
 * Wraps a given coroutine context as a scope: the context is exposed unchanged, and toString
 * prints it for debugging.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope backed by a fixed context.
 */
class ContextScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun toString(): String {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ")"
    }
}
