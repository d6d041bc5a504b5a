/*
 * Holds one function whose body is empty, so calling it does nothing.
 */
package app.core

object NoOpHolder6 {
    fun noOp() {
    }
}
