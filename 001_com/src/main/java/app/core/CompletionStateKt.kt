/*
 * Converts a Result to a bare completion state: a failure becomes CompletedExceptionally holding
 * its exception, a success stays its raw value or, given a handler, is wrapped in
 * CompletedWithHandler. unwrapResult turns CompletedExceptionally back into a failure and casts
 * anything else to T.
 */
package app.core

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

internal inline fun <T> Any?.unwrapResult(uCont: Continuation<T>): Result<T> = when (this) {
    is CompletedExceptionally -> Result.failure(cause)
    else -> Result.success(this as T)
}

fun <T> Result<T>.toState(caller: CancellableContinuation<*>): Any? =
    exceptionOrNull()?.let { CompletedExceptionally(it) } ?: getOrNull()

fun <T> Result<T>.toStateWithHandler(onCancellation: ((Throwable) -> Unit)? = null): Any? =
    exceptionOrNull()?.let { CompletedExceptionally(it) } ?: onCancellation?.let {
        CompletedWithHandler(
            getOrNull(),
            it
        )
    } ?: getOrNull()
