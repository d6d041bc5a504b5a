/*
 * A singleton (Boolean) -> Unit that ignores its argument, for callers that must pass a result
 * handler.
 */
package com.syvonix.mop.bluetooth

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(param: Boolean) {}
}
