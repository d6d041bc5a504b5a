/*
 * When run, marks one pending bundle as finished on the connection, then passes the grouped
 * drawable ids, buffers, rotation and scale on to the manager's onBlurReady.
 */
package com.oplus.posteffect.manager

import android.hardware.HardwareBuffer

internal class BlurDrawableManagerBlurConnectionImplOnBlurReadyClosure(
    private val impl: BlurDrawableManager.BlurConnectionImpl,
    private val manager: BlurDrawableManager,
    private val drawableIdGroups: List<ArrayList<Int>>,
    private val buffers: List<HardwareBuffer>,
    private val bufferRotation: Int,
    private val bufferScale: Float
) : () -> Unit {

    override fun invoke() {
        // The counter drops before delivery starts, so it has already moved by the time
        // onBlurReady runs or fails.
        impl.pendingBundleCounter.decrementAndGet()
        manager.onBlurReady(drawableIdGroups, buffers, bufferRotation, bufferScale)
    }
}
