/*
 * A FlowCollector whose emit discards every value and returns at once.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

object EmptyCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
