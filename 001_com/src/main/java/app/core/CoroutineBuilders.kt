/*
 * Builds and starts coroutines from a scope, and switches a running coroutine to another context.
 * launch and async merge the scope's context with the given one. They then build a lazy coroutine
 * that holds the block or an eager one, start it and return it as the handle. withContext merges
 * the caller's context with the new one and picks one of three paths: run in place, run
 * undispatched around a thread-context step, or dispatch when the interceptor differs.
 */
package app.core

import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ThreadContextKt

object CoroutineBuilders {
    const val DEFAULT_MODE = 0
    const val LAZY_MODE = 1
    const val ATOMIC_MODE = 2

    fun <T> CoroutineScope.launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T,
    ): Deferred<T> {
        val coroutineContext = context
        // start.isLazy is true only for CoroutineStart.LAZY, so only that mode builds the kind
        // that keeps the block for later; every other mode builds the eager kind.
        val isLazy = start.isLazy
        val combinedContext = CoroutineContextKt.newCoroutineContext(this, coroutineContext)
        val coroutine = if (isLazy) {
            LazyCoroutine(combinedContext, block)
        } else {
            EagerCoroutine<T>(combinedContext, true)
        }
        // The coroutine is passed as the block's receiver, so inside the block the CoroutineScope
        // is the new coroutine itself.
        coroutine.start(start, coroutine, block)
        return coroutine
    }

    suspend fun <T> CoroutineDispatcher.withDispatcher(
        block: suspend CoroutineScope.() -> T,
    ): T {
        // Delegates entirely to CoroutineLauncher.dispatch, with this dispatcher as the target.
        return CoroutineLauncher.dispatch(this, block)
    }

    fun CoroutineScope.async(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        val coroutineContext = context
        val isLazy = start.isLazy
        val combinedContext = CoroutineContextKt.newCoroutineContext(this, coroutineContext)
        val coroutine = if (isLazy) {
            LazyJobCoroutine(combinedContext, block)
        } else {
            EagerJobCoroutine(combinedContext, true)
        }
        coroutine.start(start, coroutine, block)
        return coroutine
    }

    suspend fun <T> withContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T,
    ): T = suspendCoroutineUninterceptedOrReturn { completion ->
        val currentContext = completion.context
        val newContext = CoroutineContextKt.newCoroutineContext(currentContext, context)
        JobContextChecks.ensureActive(newContext)

        // Same context: run the block right here.
        if (newContext === currentContext) {
            val scope = app.core.AbstractContinuation<T>(newContext, completion)
            return@suspendCoroutineUninterceptedOrReturn UndispatchedStarts.startOrReturn(scope, scope, block)
        }

        // Interceptors are compared with ==, so two equal dispatcher instances take the
        // undispatched path.
        val currentInterceptor = currentContext[ContinuationInterceptor]
        val newInterceptor = newContext[ContinuationInterceptor]
        // Same interceptor: no dispatch needed, only the thread context is switched.
        if (newInterceptor == currentInterceptor) {
            val coroutine = app.core.ScopedCoroutine<T>(newContext, completion)
            val coroutineContext = coroutine.context
            val updatedThreadContext = ThreadContextKt.c(coroutineContext, null)
            try {
                // The try expression is the lambda's value, either the block's result or the
                // suspension marker; the finally step runs in both cases and on a throw.
                UndispatchedStarts.startOrReturn(coroutine, coroutine, block)
            } finally {
                ThreadContextKt.a(coroutineContext, updatedThreadContext)
            }
        } else {
            val coroutine = kotlinx.coroutines.DispatchedCoroutine<T>(newContext, completion)
            // A changed interceptor means the block is started cancellably on the new context, and
            // the call's value comes from the coroutine afterwards.
            CancellableStarts.startCancellable(block, coroutine, coroutine)
            coroutine.I1()
        }
    }
}
