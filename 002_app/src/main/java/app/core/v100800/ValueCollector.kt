/*
 * Forwards each emitted value to the object in candidateRef when one is present. When the
 * reference is empty, emit never returns normally: it checks the continuation's context, then
 * throws NullPointerException.
 */
package app.core.v100800

import kotlin.jvm.internal.Ref

internal class ValueCollector(
    private val candidateRef: Ref.ObjectRef<FlowBox?>,
    private val continuation: KotlinContinuation<UnitValue>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val element = candidateRef.element
        val result = if (element != null) {
            (element as kotlinx.coroutines.flow.q<Any?>).j(value)
            UnitValue.INSTANCE
        } else {
            null
        }
        if (result == null) {
            // A null emitted value is replaced by ProviderArgParser.nullMarker here.
            kotlinx.coroutines.flow.q<Any?>(value ?: ProviderArgParser.nullMarker)
            ProviderArgParser.checkContext((continuation as CoroutineTask<*>).context)
            throw NullPointerException()
        }
    }
}
