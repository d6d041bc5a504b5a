package app.core

/**
 * Gives callers a shared do-nothing action to use where a callback is required.
 */
object NoOp {
    // Intentionally does nothing.
    @JvmStatic
    fun noOp() {}
}
