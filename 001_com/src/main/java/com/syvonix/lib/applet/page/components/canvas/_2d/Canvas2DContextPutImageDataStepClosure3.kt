/*
 * Frees a bitmap's pixel memory through recycle, after which it can no longer be drawn.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Bitmap

internal object Canvas2DContextPutImageDataStepClosure3 : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        bitmap.recycle()
    }
}
