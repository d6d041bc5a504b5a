/*
 * Helpers for value flows: a factory backed by StateFlowImpl, a shortcut that skips fusing for
 * some buffer settings, and three compare-and-set retry loops that apply a function to the current
 * value.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlowImpl

val NONE = Marker("NONE")

val PENDING = Marker("PENDING")

// A null initial value is stored as a placeholder.
fun <T> mutableValueFlowOf(value: T): MutableValueFlow<T> {
    return StateFlowImpl<T>(value ?: NullPlaceholder.VALUE)
}

fun <T> ObservableValue<out T>.fuseValueFlow(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): ValueStream<T> {
    // Capacity 0, 1 or -2 together with DROP_OLDEST returns this flow unchanged. Any other pair,
    // such as capacity 64 with SUSPEND, is passed to SharedStreamUtils.fuse.
    if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
        return this
    }
    return SharedStreamUtils.fuse(this, context, capacity, onBufferOverflow)
}

/**
 * Atomically replaces the value and returns the previous one.
 */
fun <T> MutableValueFlow<T>.getAndUpdateValue(function: (T) -> T): T {
    // The loop retries until no other writer has changed the value between the read and
    // compareAndSet, so function may run several times and should have no side effects.
    while (true) {
        val prevValue = value
        if (compareAndSet(prevValue, function.invoke(prevValue))) {
            return prevValue
        }
    }
}

/**
 * Same retry loop as getAndUpdateValue, but returns nothing.
 */
fun <T> MutableValueFlow<T>.updateValue(function: (T) -> T) {
    while (true) {
        val prevValue = value
        if (compareAndSet(prevValue, function.invoke(prevValue))) {
            return
        }
    }
}

/**
 * Atomically replaces the value and returns the new one.
 */
fun <T> MutableValueFlow<T>.updateAndGetValue(function: (T) -> T): T {
    while (true) {
        val prevValue = value
        // The new value is computed once per attempt and returned as stored, not read back from
        // the flow.
        val nextValue = function.invoke(prevValue)
        if (compareAndSet(prevValue, nextValue)) {
            return nextValue
        }
    }
}
