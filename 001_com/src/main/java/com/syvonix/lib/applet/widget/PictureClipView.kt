package com.syvonix.lib.applet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The image edit screen's crop view: the bitmap fitted into the view, turned a quarter at a time (rotate), under a
 * crop frame of the ratio given (setCropRatio; without one the frame is the whole picture) that a drag moves inside
 * the picture. clipBitmap is the part of the turned bitmap under the frame; clear turns it back and resets the frame.
 */
class PictureClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var sourceBitmap: Bitmap? = null
    private var bitmap: Bitmap? = null
    private var degrees = 0
    private var ratioWidth = 0
    private var ratioHeight = 0
    private val imageRect = RectF()
    private val cropRect = RectF()
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private val maskPaint = Paint().apply { color = Color.argb(153, 0, 0, 0) }
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setBitmapResource(bitmap: Bitmap) {
        sourceBitmap = bitmap
        degrees = 0
        this.bitmap = bitmap
        layoutImage()
    }

    fun setCropRatio(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        resetCrop()
        invalidate()
    }

    fun rotate() {
        val source = sourceBitmap ?: return
        degrees = (degrees + 90) % 360
        bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        layoutImage()
    }

    fun clear() {
        sourceBitmap?.let { setBitmapResource(it) }
    }

    /** The part of the (turned) bitmap under the crop frame. */
    fun clipBitmap(): Bitmap {
        val image = checkNotNull(bitmap)
        val scale = image.width / imageRect.width()
        val x = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, image.width - 1)
        val y = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, image.height - 1)
        val width = (cropRect.width() * scale).roundToInt().coerceIn(1, image.width - x)
        val height = (cropRect.height() * scale).roundToInt().coerceIn(1, image.height - y)
        return Bitmap.createBitmap(image, x, y, width, height)
    }

    private fun layoutImage() {
        val image = bitmap
        if (image == null || width == 0 || height == 0) return
        val scale = min(width.toFloat() / image.width, height.toFloat() / image.height)
        val left = (width - image.width * scale) / 2
        val top = (height - image.height * scale) / 2
        imageRect.set(left, top, left + image.width * scale, top + image.height * scale)
        resetCrop()
        invalidate()
    }

    private fun resetCrop() {
        cropRect.set(imageRect)
        if (ratioWidth <= 0 || ratioHeight <= 0 || imageRect.isEmpty) return
        val scale = min(imageRect.width() / ratioWidth, imageRect.height() / ratioHeight)
        val frameWidth = ratioWidth * scale
        val frameHeight = ratioHeight * scale
        cropRect.set(0f, 0f, frameWidth, frameHeight)
        cropRect.offset(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        canvas.drawBitmap(image, null, imageRect, null)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, maskPaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, maskPaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastTouchX).coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
                val dy = (event.y - lastTouchY).coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
                cropRect.offset(dx, dy)
                lastTouchX = event.x
                lastTouchY = event.y
                invalidate()
            }
        }
        return true
    }
}
