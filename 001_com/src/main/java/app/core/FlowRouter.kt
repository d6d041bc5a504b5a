package app.core

import kotlin.Unit
abstract class FlowRouter<F> {
    abstract fun accepts(flow: F): Boolean
    abstract fun route(flow: F): Array<Continuation<Unit>>
}
