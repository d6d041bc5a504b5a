/*
 * Creates a blur drawable bound to a SurfaceControl and can duplicate it into a new instance on
 * the same surface, copying its shape, bounds, blur params and alpha.
 */
package com.oplus.posteffect

import android.content.Context
import android.view.SurfaceControl
import com.oplus.posteffect.drawable.ContinuousBlurDrawable
import com.oplus.posteffect.util.Log

class BlurDrawable(
    surfaceControl: SurfaceControl,
    context: Context,
    asyncMode: Boolean = true
) : ContinuousBlurDrawable(surfaceControl, context, asyncMode) {
    companion object {
        const val TAG = "BlurDrawable"
    }


    fun copy(
        context: Context,
    ): BlurDrawable {
        // The copy uses the default asyncMode of true, whatever the source was built with.
        val copyBlurDrawable = BlurDrawable(surfaceControl, context)
        copyBlurDrawable.apply {
            pathType = this@BlurDrawable.pathType
            smoothCornerWeight = this@BlurDrawable.smoothCornerWeight
            bounds = this@BlurDrawable.bounds
            // Blur params and alpha are read under the source's dataLock so the copy gets one
            // consistent set, with the foreground params copied.
            synchronized(this@BlurDrawable.dataLock) {
                setBlurParams(this@BlurDrawable.blurParam, this@BlurDrawable.foregroundBlurParams?.copy())
                paintAlpha = this@BlurDrawable.paintAlpha
            }
            Log.d(TAG, "[copy] ${this@BlurDrawable.drawableId} -> $drawableId")
        }
        return copyBlurDrawable
    }
}
