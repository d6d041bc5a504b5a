/*
 * Casts the receiver to BlurDrawableManager and forwards each connection state change to its
 * onConnectionStateChanged.
 */
package com.oplus.posteffect.manager

internal class BlurDrawableManagerServiceConnectorClosure2x3(private val receiver: Any) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        (this.receiver as BlurDrawableManager).onConnectionStateChanged(connected)
    }
}
