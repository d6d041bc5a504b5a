package app.core.v100800

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstElementCollector(val ref: Ref.ObjectRef<Any?>) : ValueCollector {
    override suspend fun emit(value: Any?) {
        val marker = ProviderArgParser.noValueMarker
        // A second element aborts the flow once the first one is stored
        if (ref.element !== marker) {
            ref.element = marker
            throw AbortFlowException(this)
        }
        ref.element = value
    }
}
