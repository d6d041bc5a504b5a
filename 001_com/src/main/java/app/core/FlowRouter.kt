package app.core

abstract class FlowRouter<F> {
    abstract fun accepts(flow: F): Boolean
    abstract fun route(flow: F): Array<Continuation<Unit>>
}
