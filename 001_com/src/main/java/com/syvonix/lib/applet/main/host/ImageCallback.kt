/*
 * Delivers a loaded bitmap, together with its url, to the callback on the host activity's UI
 * thread.
 */
package com.syvonix.lib.applet.main.host

import android.graphics.Bitmap
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback

class ImageCallback(
    private val host: AppHost,
    private val callback: (String, Bitmap) -> Unit,
    private val url: String
) : BitmapCallback {

    /**
     * Captures the bitmap so it can be posted as a Runnable.
     */
    private inner class BitmapRunnable(private val bitmap: Bitmap) : Runnable {
        override fun run() {
            callback.invoke(url, bitmap)
        }
    }

    override fun onLoadSuccess(image: Bitmap) {
        host.activity.runOnUiThread(BitmapRunnable(image))
    }

    /**
     * Nothing is invoked on failure, so the callback may never run.
     */
    override fun onLoadFailure() {
    }
}
