/*
 * Forwards the captured bitmap, which may be null, to the original callback's a method.
 */
package com.syvonix.lib.applet.main.host

import android.graphics.Bitmap

internal class CaptureResultCallback(private val runnable: CapturePictureRunnable) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        runnable.action.callback.a(bitmap)
    }
}
