/*
 * Casts the receiver to BlurDrawableManager and returns the result of its onReconnect.
 */
package com.oplus.posteffect.manager

internal class BlurDrawableManagerServiceConnectorClosure2x4(private val receiver: Any) : () -> Boolean {

    override fun invoke(): Boolean {
        return (this.receiver as BlurDrawableManager).onReconnect()
    }
}
