/*
 * Interface combining a shared flow with a collector, adding non-suspending emission, a state
 * reset and an observable subscriber count.
 */
package app.core

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

interface MutableStateSource<T> : SharedFlow<T>, FlowCollector<T> {
    fun tryEmitValue(value: T): Boolean

    @ExperimentalCoroutinesApi
    fun resetState()

    val subscriptionCount: ObservableValue<Int>

    suspend override fun emit(value: T)
}
