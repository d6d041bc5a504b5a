/*
 * Draws offscreen into an ARGB_8888 bitmap sized to physicalSize, through a Canvas that is scaled
 * by densityX and densityY at construction. The secondary constructor copies a host's context and
 * sizes, and gives the id an -offscreen suffix. Otherwise logicSize defaults to the pixel size
 * converted to dp. It always reports ready and a screenType of 1.
 */
package com.syvonix.lib.applet.render.offscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas2.CanvasTarget
import com.syvonix.lib.applet.canvas.ops.CanvasContext
import com.syvonix.lib.applet.canvas.ops.OffscreenCanvasContext
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.LogicSize

/**
 * 离屏Canvas
 */
internal class CanvasView(
    override val androidContext: Context,
    override val canvasId: String,
    override val physicalSize: CanvasSize,
    override val logicSize: LogicSize = LogicSize(
        DimensionUtils2.pxToDp(physicalSize.width, androidContext),
        DimensionUtils2.pxToDp(physicalSize.height, androidContext)
    )
) : CanvasTarget {

    companion object OffscreenCanvasMarker;

    constructor(canvas: CanvasHost) : this(
        canvas.androidContext,
        canvas.canvasId + "-offscreen",
        canvas.physicalSize,
        canvas.logicSize
    )

    /**
     * Float sizes are truncated by toInt, so a width of 100.9 gives a 100-pixel bitmap.
     */
    override val bitmap = Bitmap.createBitmap(
        physicalSize.width.toInt(),
        physicalSize.height.toInt(),
        Bitmap.Config.ARGB_8888
    )
    override val androidCanvas: Canvas = Canvas(bitmap)
    override val screenType: Int
        get() = 1
    override val canvasContext: CanvasContext =
        OffscreenCanvasContext(this)

    private val ready = true

    override fun isReady(): Boolean {
        return ready
    }

    init {
        androidCanvas.scale(densityX, densityY)
    }

    override fun translate(x: Float, y: Float) {
    }

    override fun flush() {
    }

    /**
     * Frees the pixels, and after this neither the bitmap nor androidCanvas can be drawn into.
     */
    fun recycleBitmap() {
        bitmap.recycle()
    }
}
