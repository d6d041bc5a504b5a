/*
 * Delivers blur results by position: drawable i receives image i from the second reference, along
 * with the shared rotation and scale.
 */
package com.oplus.posteffect.manager

import com.oplus.posteffect.image.BlurImage
import java.util.concurrent.atomic.AtomicReference

internal class BlurDrawableManagerOnBlurReadyClosure3(
    private val drawables: AtomicReference<List<BlurDrawableManager.BlurDrawableInfo>?>,
    private val bitmapForDrawables: AtomicReference<List<BlurImage>?>,
    private val bufferRotation: Int,
    private val bufferScale: Float
) : () -> Unit {

    override fun invoke() {
        // Both references must be non-null when this runs, and the image list must be at least as
        // long as the drawable list, or this throws.
        drawables.get()!!.forEachIndexed { index, drawable ->
            drawable.notifyBlurComplete(bitmapForDrawables.get()!![index], bufferRotation, bufferScale)
        }
    }
}
