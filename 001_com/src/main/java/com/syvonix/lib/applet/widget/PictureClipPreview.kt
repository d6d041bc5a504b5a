/*
 * Shows a bitmap stretched into clipRect and lets the user drag it with one finger or pinch-zoom
 * it between 0.1 and 2 times the fitted width. onSizeChanged and setBitmapResource fit clipRect to
 * the view. Touch events move or scale clipRect in place, and on finger lift clampClipRect pulls
 * it back over the view before centerClipRect restores the fitted vertical centre. Every touch
 * event posts a redraw, and onDraw paints the whole bitmap into clipRect.
 */
package com.syvonix.lib.applet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.clear
import kotlin.math.min

class PictureClipPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val TAG = "PictureClipPreview"

    /**
     * Scratch matrix that onScale overwrites on each step and applies to clipRect, so zoom
     * accumulates in clipRect rather than here.
     */
    private val matrix = Matrix()
    /**
     * Where the bitmap is drawn, in view coordinates; drags, pinches and clamping all edit it in
     * place.
     */
    private val clipRect = RectF()
    /**
     * View bounds, set only by fitClipRectToView and used as the target area for clamping and drag
     * hit tests.
     */
    private val viewRect = RectF()
    /**
     * Copy of the last fitted rect; it is the reference for the zoom limits, the minimum size and
     * vertical centring.
     */
    private val initialRect = RectF()

    /**
     * True from the first onScale until ACTION_UP, and blocks dragging during that time.
     */
    private var scaling = false
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var sourceBitmap: Bitmap? = null
    private var currentBitmap: Bitmap? = null

    /**
     * Fits the bitmap into the view with its aspect kept and centred. For example, a 1000x500 view
     * and a 400x400 bitmap give factor min(2.5, 1.25) = 1.25, a scaled size of 500x500, paddings
     * of 250 and 0, and clipRect (250, 0, 750, 500).
     */
    private fun fitClipRectToView() {
        viewRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val scaleFactor = min(viewRect.width() / bitmapWidth, viewRect.height() / bitmapHeight)
        FLog.d(TAG, "scaleFactor=$scaleFactor")
        // Center the scaled bitmap inside the view
        val horizontalPadding = (viewWidth - bitmapWidth * scaleFactor) * 0.5f
        val verticalPadding = (viewHeight - bitmapHeight * scaleFactor) * 0.5f
        clipRect.set(horizontalPadding, verticalPadding, viewWidth - horizontalPadding, viewHeight - verticalPadding)
        initialRect.set(clipRect)
    }

    /**
     * Moves clipRect vertically only, so its centre y matches the fitted rect's; horizontal
     * placement is left to clampClipRect.
     */
    private fun centerClipRect() {
        val y = initialRect.centerY() - clipRect.centerY()
        clipRect.offset(0f, y)
    }

    private fun clampClipRect() {
        // If zoomed below the fitted size in either dimension, the rect snaps back to the fitted
        // one before the edge checks.
        if (clipRect.width() < initialRect.width() || clipRect.height() < initialRect.height()) {
            fitClipRectToView()
        }
        if (clipRect.left > viewRect.left) {
            clipRect.offset(viewRect.left - clipRect.left, 0f)
        }
        if (clipRect.top > viewRect.top) {
            clipRect.offset(0f, viewRect.top - clipRect.top)
        }
        if (clipRect.right < viewRect.right) {
            clipRect.offset(viewRect.right - clipRect.right, 0f)
        }
        if (clipRect.bottom < viewRect.bottom) {
            clipRect.offset(0f, viewRect.bottom - clipRect.bottom)
        }
        // For a rect narrower than the view, the edge checks overshoot, so the rect is recentred.
        // For example, a fitted rect 250 to 750 in a 1000-wide view moves to 0 to 500, then to 500
        // to 1000, and this step returns it to 250 to 750.
        if (clipRect.width() < viewRect.width()) {
            clipRect.offset(viewRect.centerX() - clipRect.centerX(), 0f)
        }
    }

    private fun endScaling() {
        scaling = false
    }

    /**
     * Restores the original bitmap, clears the matrix, refits and recentres; it does nothing until
     * a bitmap has been set.
     */
    fun resetBitmap() {
        if (sourceBitmap != null && currentBitmap != null) {
            currentBitmap = sourceBitmap
            bitmapWidth = sourceBitmap!!.width
            bitmapHeight = currentBitmap!!.height
            matrix.reset()
            fitClipRectToView()
            centerClipRect()
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws nothing without a bitmap; with a null source rect, the whole bitmap is stretched
        // into clipRect, so drag and zoom show only through that rect.
        currentBitmap?.let {
            canvas.clear()
            canvas.save()
            canvas.drawBitmap(it, null, clipRect, null)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Refits on every size change, which discards any drag or zoom applied so far.
        fitClipRectToView()
    }

    private val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaling = true
            // setScale replaces the matrix each step, so the matrix holds only the previous step's
            // factor; the total zoom is taken from the rect relative to the fitted one.
            val limitedScaleFactor = getScaleFactor(clipRect.width() / initialRect.width(), detector.scaleFactor)
            // Scaling about the pinch focus keeps the point under the fingers fixed; mapRect
            // replaces clipRect with the mapped bounds.
            matrix.setScale(limitedScaleFactor, limitedScaleFactor, detector.focusX, detector.focusY)
            matrix.mapRect(clipRect)
            return true
        }
    }

    /**
     * Limits a step so the total width ratio stays within 0.1 to 2. For example, at ratio 1.8 a
     * step of 1.25 would reach 2.25, so 2 / 1.8 ≈ 1.11 is returned, landing on exactly 2.
     */
    private fun getScaleFactor(scale: Float, factor: Float): Float {
        return if (scale * factor <= 0.1f) {
            0.1f / scale
        } else if (scale * factor >= 2f) {
            2f / scale
        } else {
            factor
        }
    }

    /**
     * Must stay below scaleListener: property initializers run in declaration order, so placing it
     * above would pass a listener that is not yet set.
     */
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each event goes to the scale detector first, so onScale can set scaling before the move
        // branch checks it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging needs no pinch in progress and the finger inside both viewRect and
                // clipRect; the offset is the distance since the last accepted point.
                if (!scaling && viewRect.contains(event.x, event.y) && clipRect.contains(event.x, event.y)) {
                    clipRect.offset(event.x - lastTouchX, event.y - lastTouchY)
                    lastTouchX = event.x
                    lastTouchY = event.y
                }
            }
            // On lift, the rect is clamped and then recentred vertically; clearing scaling here
            // lets the next gesture drag.
            MotionEvent.ACTION_UP -> {
                lastTouchX = 0f
                lastTouchY = 0f
                clampClipRect()
                centerClipRect()
                if (scaling) {
                    endScaling()
                }
            }
        }
        postInvalidate()
        // Returning true for every event keeps the whole gesture coming to this view.
        return true
    }

    fun setBitmapResource(bitmap: Bitmap) {
        // The first bitmap is fitted and redrawn; later ones refit through resetBitmap.
        val reset = currentBitmap != null
        sourceBitmap = bitmap
        currentBitmap = sourceBitmap
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        if (reset) {
            resetBitmap()
        } else {
            fitClipRectToView()
            postInvalidate()
        }
    }

}
