/*
 * Factory function that returns a new, empty mutable list of Runnable on each call.
 */
package com.oplus.posteffect.manager

internal object BlurDrawableManagerConnectedListenerClosure2 : () -> MutableList<Runnable> {

    override fun invoke(): MutableList<Runnable> {
        return mutableListOf()
    }
}
