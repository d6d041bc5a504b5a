package app.core

import kotlinx.coroutines.ExperimentalCoroutinesApi

interface MutableStateSource<T> : SharedValueSource<T>, ValueCollector<T> {
    /**
     * Non-suspending counterpart of emit; the Boolean reports whether the value was accepted.
     */
    fun tryEmitValue(value: T): Boolean

    @ExperimentalCoroutinesApi
    fun resetState()

    val subscriptionCount: ObservableValue<Int>

    suspend override fun emit(value: T)
}
