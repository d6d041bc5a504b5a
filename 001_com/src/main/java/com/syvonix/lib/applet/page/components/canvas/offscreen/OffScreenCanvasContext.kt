/*
 * OffScreenCanvasContext reuses Canvas2DContext drawing for an OffScreenCanvas, but its export to
 * a temp file never produces a file: it reports UnsupportedOperationException through onFail right
 * away and never calls onSuccess, whatever arguments are given.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import java.io.File

class OffScreenCanvasContext(offscreenCanvas: OffScreenCanvas) : Canvas2DContext(offscreenCanvas) {

    companion object {
        private const val TAG = "OffScreenCanvasContext"
    }

    override fun canvasToTempFilePath(
        tempDir: File,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        destWidth: Int,
        destHeight: Int,
        fileType: String,
        quality: Float,
        onSuccess: (File) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        onFail.invoke(UnsupportedOperationException("Offscreen canvas do not support this function."))
    }

}
