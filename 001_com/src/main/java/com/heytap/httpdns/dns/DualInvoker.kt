/*
 * Runnable that calls first and then second, discarding both results.
 */
package com.heytap.httpdns.dns

internal class DualInvoker(
    private val first: () -> Any,
    private val second: () -> Any
) : Runnable {

    override fun run() {
        first.invoke()
        second.invoke()
    }

}
