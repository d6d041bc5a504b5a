/*
 * Default runAsync error handler, which prints the throwable's stack trace.
 */
package com.syvonix.lib.applet.modules.ext

internal object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
