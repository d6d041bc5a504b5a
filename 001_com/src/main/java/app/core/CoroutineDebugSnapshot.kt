/*
 * Reads every field from a DebugCoroutineInfoImpl once, at construction, and pairs them with a
 * given coroutine context, so later reads return the captured values.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl

/**
 * Snapshot of a coroutine's debug information.
 */
@PublishedApi
internal class CoroutineDebugSnapshot(source: DebugCoroutineInfoImpl, val context: CoroutineContext) {
    val parentSnapshot = source.d()
    val sequenceNumber = source.b
    val creationStackTrace = source.e()
    val state = source.g()
    val lastObservedThread = source.lastObservedThread
    val lastSnapshot = source.f()

    /**
     * Gives Java callers a getter named lastObservedStackTrace instead of the default get-prefixed
     * name.
     */
    @get:JvmName("lastObservedStackTrace")
    val lastObservedStackTrace = source.h()
}
