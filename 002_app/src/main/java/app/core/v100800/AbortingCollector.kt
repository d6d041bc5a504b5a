/*
 * Stores the first emitted value in ref, then throws AbortFlowException to stop the flow after
 * that one element.
 */
package app.core.v100800

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class AbortingCollector(
    val ref: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        ref.element = value
        throw AbortFlowException(this)
    }
}
