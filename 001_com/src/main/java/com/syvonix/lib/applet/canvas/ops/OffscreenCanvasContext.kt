package com.syvonix.lib.applet.canvas.ops

import android.graphics.Bitmap
import com.syvonix.lib.applet.canvas.context.WebCanvasContext2D
import com.syvonix.lib.applet.canvas2.CanvasTarget
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import kotlin.math.min
import kotlin.math.roundToInt

internal class OffscreenCanvasContext(private val offscreenCanvas2D: CanvasTarget) :
    WebCanvasContext2D(offscreenCanvas2D) {

    /**
     * Crops in logic-size coordinates: the backing bitmap is first scaled down to logic size, then
     * cut.
     */
    override fun cropBitmap(x: Int, y: Int, width: Int, height: Int): CanvasSnapshot {
        val scaledBmp = Bitmap.createScaledBitmap(
            offscreenCanvas2D.bitmap,
            offscreenCanvas2D.logicSize.width.roundToInt(),
            offscreenCanvas2D.logicSize.height.roundToInt(),
            true
        )
        // Width and height are clamped to the space left in the scaled bitmap after x and y; x and
        // y themselves are not clamped.
        val resultBmp = Bitmap.createBitmap(scaledBmp, x, y, min(
            width,
            scaledBmp.width - x
        ), min(
            height,
            scaledBmp.height - y
        )
        )
        scaledBmp.recycle()
        return CanvasSnapshot(resultBmp)
    }

    companion object {
    }

}
