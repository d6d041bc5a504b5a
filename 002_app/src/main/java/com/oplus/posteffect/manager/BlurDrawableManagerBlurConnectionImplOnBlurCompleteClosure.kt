/*
 * When run, passes one buffer, its rotation and its drawable ids to the manager's onBlurReady,
 * always with a fixed scale of 0.25.
 */
package com.oplus.posteffect.manager

import android.hardware.HardwareBuffer

internal class BlurDrawableManagerBlurConnectionImplOnBlurCompleteClosure(
    private val manager: BlurDrawableManager,
    private val formatDrawableIds: List<Int>,
    private val buffer: HardwareBuffer,
    private val bufferRotation: Int,
) : () -> Unit {

    override fun invoke() {
        manager.onBlurReady(formatDrawableIds, buffer, bufferRotation, 0.25f)
    }
}
