/*
 * Stores the first emitted value in the shared holder, then throws AbortFlowException to stop the
 * flow.
 */
package app.core.v100800

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstValueCollector<T>(val holder: Ref.ObjectRef<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) { holder.element = value; throw AbortFlowException(this) }
}
