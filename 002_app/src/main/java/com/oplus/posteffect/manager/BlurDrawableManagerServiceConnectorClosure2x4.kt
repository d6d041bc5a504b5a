package com.oplus.posteffect.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to the receiver's onReconnect, returning its Boolean result.
 */
internal class BlurDrawableManagerServiceConnectorClosure2x4(receiver: Any) :
    FunctionReferenceImpl(
        0, receiver, BlurDrawableManager::class.java, "onReconnect", "onReconnect()Z", 0
    ), () -> Boolean {

    override fun invoke(): Boolean {
        return (this.receiver as BlurDrawableManager).onReconnect()
    }
}
