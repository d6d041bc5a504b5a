/*
 * Presents a 2D page canvas on a SurfaceView, one frame at a time. Reading androidCanvas locks the
 * surface, paints it white, saves, scales by densityX and densityY and opens a layer. flush
 * restores to that save point and posts the frame, so each frame needs one flush before the next
 * lock. When the surface changes, the context is reset, the sizes are refreshed and the context
 * redraws. Attaching and detaching register the view with CanvasManager2.
 */
package com.syvonix.lib.applet.canvas.onscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas.context.WebCanvasContext2D
import com.syvonix.lib.applet.modules.ext.ArrayExt
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.utils.MutableSize
import com.syvonix.lib.applet.utils.MutableSizeF

@SuppressLint("ViewConstructor")
internal class OnscreenCanvas2D(
    context: Context,
    override val canvasId: String
) : SurfaceView(context), CanvasHost {

    companion object OnscreenCanvasMarker

    /**
     * Stays 0 for this on-screen view, while the offscreen CanvasView reports 1.
     */
    override var screenType = 0
        private set
    /**
     * Holds the locked surface canvas from an androidCanvas read until flush, and null means no
     * frame is open.
     */
    private var canvas: Canvas? = null
    /**
     * The save count is taken before scaling, so one restoreToCount drops both the scale and the
     * layer.
     */
    private var initialSaveCount = 1
    val type = "2d"

    // The page canvas's 2D context, as the embedded canvas widget has it (CanvasOps is the op set, not a context).
    override val canvasContext: WebCanvasContext2D by lazy { WebCanvasContext2D(this) }

    override val physicalSize: MutableSize by lazy {
        MutableSize(width, height)
    }
    override val logicSize: MutableSizeF by lazy {
        MutableSizeF(
            DimensionUtils2.pxToDp(measuredWidth, androidContext),
            DimensionUtils2.pxToDp(measuredHeight, androidContext)
        )
    }
    /**
     * Once translate clears this, updateSize no longer overwrites logicSize.
     */
    var autoLayout = true
        private set

    override fun isReady(): Boolean {
        return holder.surface.isValid
    }

    init {
        holder.setFormat(PixelFormat.RGBA_8888)
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // The property is read only for its side effect of locking and preparing a frame,
                // so the redraw below has a canvas to draw into.
                androidCanvas
                // 重置上个画面的状态
                canvasContext.setSurfaceRecreated(true)
                canvasContext.reset()
                // Uses the measured size rather than the width and height passed to the callback.
                updateSize(measuredWidth, measuredHeight)
                canvasContext.redraw()
            }

            override fun surfaceCreated(holder: SurfaceHolder) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) = Unit
        })
    }

    override fun flush() {
        if (!holder.surface.isValid) {
            return
        }
        canvas?.run {
            // 先恢复状态，再post
            restoreToCount(initialSaveCount)
            holder.unlockCanvasAndPost(this@OnscreenCanvas2D.canvas!!)
            // Clearing the field makes the next androidCanvas read lock a fresh canvas.
            this@OnscreenCanvas2D.canvas = null
        }
    }

    override val androidCanvas: Canvas
        get() {
            if (canvas == null) {
                canvas = holder.lockCanvas()
                canvas?.drawColor(Color.WHITE)
                initialSaveCount = canvas?.save() ?: 1
                canvas?.scale(densityX, densityY)
                canvas?.saveLayer(0f, 0f, canvas!!.width.toFloat(), canvas!!.height.toFloat(), Paint(), Canvas.ALL_SAVE_FLAG)
            }
            return canvas!!
        }

    override val androidContext: Context
        get() = context

    private val finCanvasManager: CanvasManager2 by lazy {
        CanvasManager2.getInstance(ArrayExt.justAs<Activity>(context))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        finCanvasManager.addCanvas(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        finCanvasManager.removeCanvas(this)
    }

    /**
     * For example, 1080 by 1920 pixels with densityX and densityY of 2 gives a logicSize of 540 by
     * 960.
     */
    fun updateSize(width: Int, height: Int) {
        val densityX = densityX
        val densityY = densityY
        physicalSize.set(width, height)
        if (autoLayout) {
            logicSize.update(width / densityX, height / densityY)
        }
    }

    override fun translate(x: Float, y: Float) {
        logicSize.update(x, y)
        autoLayout = false
    }
}
