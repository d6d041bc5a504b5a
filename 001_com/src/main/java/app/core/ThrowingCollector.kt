/*
 * A flow collector that fails every emission by throwing its stored exception.
 */
package app.core

import kotlin.jvm.JvmField
import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector(@JvmField val exception: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
