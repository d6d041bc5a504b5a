/*
 * Error handler that ignores every code and message it receives.
 */
package com.calnotec

class NoOpErrorCallback : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // No operation
    }
}
