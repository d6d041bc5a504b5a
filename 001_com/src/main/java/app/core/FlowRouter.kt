/*
 * Abstract contract: check whether a flow is accepted, then route it to continuations.
 */
package app.core

import kotlin.Unit
import kotlin.coroutines.Continuation
abstract class FlowRouter<F> {
    abstract fun accepts(flow: F): Boolean
    abstract fun route(flow: F): Array<Continuation<Unit>>
}
