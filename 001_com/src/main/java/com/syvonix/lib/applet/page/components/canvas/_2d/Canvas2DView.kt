/*
 * Android View that serves as a 2D drawing surface and hands all painting to the one
 * Canvas2DContext it creates for itself. Callers get that context through getContext, draw with
 * it, then call renderer to schedule a redraw. The next onDraw passes the system Canvas to the
 * context. Size changes are forwarded to the context in pixels, while widthDp and heightDp report
 * the same size in density-independent units. The bitmap property captures the current rendering
 * by drawing the whole view into a new bitmap.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.syvonix.lib.applet.modules.ext.dp2pixelsF
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.mop.cast.apis.util.isMainThread
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext

import org.json.JSONObject

import kotlin.math.max

class Canvas2DView : View, ICanvas {

    companion object {
        private const val TAG = "Canvas2DView"
    }

    /**
     * Size in dp is the pixel size divided by screen density, so a 300-pixel-high view at density
     * 2.0 reports 150.
     */
    override val heightDp: Float
        get() = height / context.getDensity()
    override val widthDp: Float
        get() = width / context.getDensity()


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    init {
        // Renders this view through an offscreen hardware layer for its whole lifetime.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Passes the new pixel width and height on every layout resize, so the context's size
        // follows the view's.
        canvasContext.onSizeChanged(w, h)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private val debugRectF = RectF()
    private val debugPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
        isAntiAlias = true
        strokeWidth = context.dp2pixelsF(1)
        textSize = context.dp2pixelsF(8)
        pathEffect = DashPathEffect(
            floatArrayOf(
                context.dp2pixelsF(4),
                context.dp2pixelsF(4)
            ), 0f
        )
    }

    private val debugPadding = context.dp2pixelsF(8)

    private var textLT = ""
    private var textRT = ""
    private var textRB = ""
    private var textLB = ""
    private var textLC = ""
    private var textTC = ""
    private var textRC = ""
    private var textBC = ""

    private fun drawDebugLines(canvas: Canvas) {
        val rect = debugRectF
        debugPaint.style = Paint.Style.STROKE
        canvas.drawRect(rect, debugPaint)
        canvas.drawLine(rect.centerX(), rect.top, rect.centerX(), rect.bottom, debugPaint)
        canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), debugPaint)

        debugPaint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawText(textLT, rect.left + debugPadding, rect.top + debugPaint.textSize + debugPadding, debugPaint)
        canvas.drawText(textRT, rect.right - debugPaint.measureText(textRT) - debugPadding, rect.top + debugPaint.textSize + debugPadding, debugPaint)
        canvas.drawText(textLB, rect.left + debugPadding, rect.bottom - debugPadding, debugPaint)
        canvas.drawText(textRB, rect.right - debugPaint.measureText(textRB) - debugPadding, rect.bottom - debugPadding, debugPaint)

        canvas.drawText(textLC, rect.left + debugPadding, rect.centerY() + debugPaint.textSize + debugPadding, debugPaint)
        canvas.drawText(textTC, rect.centerX() + debugPadding, rect.top + debugPaint.textSize + debugPadding, debugPaint)
        canvas.drawText(textRC, rect.right - debugPaint.measureText(textRC) - debugPadding, rect.centerY() + debugPaint.textSize + debugPadding, debugPaint)
        canvas.drawText(textBC, rect.centerX() + debugPadding, rect.bottom - debugPadding, debugPaint)

        canvas.drawText(canvasId.substring(max(canvasId.length - 10, 0)), 0f, 20f, debugPaint)
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.let {
            // All painting is done by the context; the view draws nothing of its own.
            canvasContext.onDraw(it)
        }
    }

    /**
     * One context per view, created with the view; getContext hands out this same instance on
     * every call.
     */
    val canvasContext = Canvas2DContext(this)

    /**
     * type and options are ignored, so every request returns the 2D context.
     */
    override fun getContext(type: String, options: JSONObject?): ICanvasContext {
        return canvasContext
    }

    override val bitmap: Bitmap
        get() {
            // Builds a new full-size bitmap on each read and draws the view into it, so every
            // access costs a full redraw; a view with zero width or height makes createBitmap
            // throw.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            return bitmap
        }

    override val canvasId: String
        get() = getTag()?.toString() ?: "default"

    override fun renderer() {
        // Invalidate directly on the main thread, post from any other thread
        if (isMainThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }


}
