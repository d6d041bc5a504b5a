package com.oplus.posteffect.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference that forwards connection state changes to the receiver.
 */
internal class BlurDrawableManagerServiceConnectorClosure2x3(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        BlurDrawableManager::class.java,
        "onConnectionStateChanged",
        "onConnectionStateChanged(Z)V", 0
    ),
    (Boolean) -> Unit

{
    override fun invoke(connected: Boolean) {
        (this.receiver as BlurDrawableManager).onConnectionStateChanged(connected)
    }
}
