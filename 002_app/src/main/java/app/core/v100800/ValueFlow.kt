/*
 * Wraps an upstream flow. Each collect makes a new holder set to FlowSymbols.NULL_VALUE, and
 * upstream is collected through b, which receives this flow, that holder and the downstream
 * collector.
 */
package app.core.v100800

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.b
import kotlinx.coroutines.flow.f

class ValueFlow<T>(val upstream: Flow<T>) : Flow<T> {
    val strategy = f.a
    val mode = f.b

    override suspend fun collect(collector: FlowCollector<T>) {
        val ref = Ref.ObjectRef<Any?>();
        ref.element = FlowSymbols.NULL_VALUE;
        upstream.collect(b(this, ref, collector))
    }
}
