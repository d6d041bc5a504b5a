/*
 * Implements a 2D drawing context on top of an Android Canvas supplied by the host. Style setters
 * write into the shared Paint2, and path calls build up currentPath, which stroke, fill and clip
 * then render. Every call that touches the Android canvas goes through draw, which does nothing
 * while the host is not ready and logs and swallows any exception. save and restore keep canvas
 * state, paint state and the current path in step. Angles arrive in radians and are converted to
 * degrees for Android.
 */
package com.syvonix.lib.applet.canvas3

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas.paint.FontDelegate
import com.syvonix.lib.applet.canvas.paint.Paint2
import com.syvonix.lib.applet.canvas.paint.PaintStyle
import com.syvonix.lib.applet.canvas.paint.TextMetrics
import com.syvonix.lib.applet.canvas.paint.TextStyle
import com.syvonix.lib.applet.canvas.path.RoundedPath
import com.syvonix.lib.applet.render.bitmap.CanvasImage
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import com.syvonix.lib.applet.canvas.ops.CanvasContext
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.MutableSizeF
import org.json.JSONObject
import java.util.Stack
import kotlin.math.PI
import kotlin.math.min

/**
 * Text-style members are delegated to the same paint that the drawing calls use, so text settings
 * and fills share one state.
 */
internal class CanvasPainter2D(
    private val provider: CanvasHost,
    private val paint: Paint2 = Paint2()
) : CanvasContext, TextStyle by paint {
    private var currentPath = RoundedPath()
    /**
     * Each entry is the path that was current at the matching save; restore pops it back.
     */
    private var pathStack = Stack<RoundedPath>()
    /**
     * Scratch path reused by buildPath so that each shape call does not allocate a new one.
     */
    private val tempPath = RoundedPath()
    /**
     * Rects reused across calls to avoid allocating per draw; putImageData fills the two Rects
     * outside the draw lock.
     */
    private val bounds = RectF()
    private val srcRect = Rect()
    private val dstRect = Rect()
    /**
     * Read from the host on every access, so drawing always targets whatever canvas the host
     * currently holds.
     */
    private val canvas: Canvas get() = provider.androidCanvas
    /**
     * Scratch matrix shared by transform and setTransform.
     */
    private val matrix = Matrix()

    companion object {
        private const val TAG = "Painter2D"
    }

    override fun setFont(font: String) {
        // The parsed font is resolved against the host's Android context before being stored on
        // the paint.
        paint.font = FontDelegate.parse(font).toFont(provider.androidContext)
    }

    override fun setFillStyle(style: String) {
        paint.fillStyle = PaintStyle.ColorStyle(ColorUtil.parseColor(style))
    }

    override fun setStrokeStyle(style: String) {
        paint.strokeStyle = PaintStyle.ColorStyle(ColorUtil.parseColor(style))
    }

    override fun setShadow(font: TextStyle.Font) {
        paint.font = font
    }

    override fun setPaintStyle(style: PaintStyle) {
        paint.strokeStyle = style
    }

    override fun endPath() {
        currentPath.reset()
    }

    /**
     * Only takes effect when the host's logical size is mutable; otherwise the call is silently
     * ignored.
     */
    override fun setSize(width: Float, height: Float) {
        (provider.logicSize as? MutableSizeF)?.set(width, height)
    }

    /**
     * Canvas, paint and path are saved together so one restore undoes all three; drawing after
     * save starts with an empty path.
     */
    override fun save() {
        draw {
            it.save()
            paint.save()
            pathStack.push(currentPath)
            currentPath = RoundedPath()
        }
    }

    override fun restore() {
        draw {
            // Restores only when the canvas has a level above its base save count of 1, so an
            // unmatched restore changes nothing and pathStack is not popped.
            if (it.saveCount > 1) {
                it.restore()
                paint.restore()
                currentPath = pathStack.pop()
            }
        }
    }

    override fun translate(x: Float, y: Float) {
        draw {
            it.translate(x, y)
        }
    }

    override fun reset() {
        draw {
            it.restoreToCount(it.saveCount)
            paint.reset()
        }
    }

    /**
     * Reads the canvas matrix, pre-multiplies the translation (e, f) and then the linear part, and
     * writes the result back. Example: on identity, transform(2,0,0,2,10,0) maps point (1,1) to
     * (2,2) then (12,2).
     */
    override fun transform(a: Float, b: Float, c: Float, d: Float, e: Float, f: Float) {
        draw { canvas ->
            canvas.getMatrix(matrix)
        }
        matrix.preTranslate(e, f)
        // Row-major values give x' = a·x + c·y and y' = b·x + d·y.
        matrix.preConcat(Matrix().apply { setValues(floatArrayOf(a, c, 0f, b, d, 0f, 0f, 0f, 1f)) })
        draw { canvas ->
            canvas.setMatrix(matrix)
        }
    }

    /**
     * Replaces the whole matrix and scales both the linear part and the translation by the host
     * density. Example: density 2 with setTransform(1,0,0,1,5,5) yields scale 2 and translation
     * (10,10).
     */
    override fun setTransform(a: Float, b: Float, c: Float, d: Float, e: Float, f: Float) {
        matrix.reset()
        matrix.setValues(floatArrayOf(a, c, 0f, b, d, 0f, 0f, 0f, 1f))
        matrix.postScale(provider.densityX, provider.densityY)
        matrix.postTranslate(e * provider.densityX, f * provider.densityY)
        draw { canvas ->
            canvas.setMatrix(matrix)
        }
    }

    override fun scale(x: Float, y: Float) {
        draw {
            it.scale(x, y)
        }
    }

    override fun rotate(angle: Float) {
        draw {
            // Radians to degrees: PI/2 becomes 90.
            it.rotate((angle / PI * 180).toFloat())
        }
    }

    override fun beginPath() {
        currentPath.reset()
    }

    override fun closePath() {
        currentPath.close()
    }

    override fun stroke() {
        draw {
            it.drawPath(currentPath, paint.getStrokePaint())
        }
    }

    override fun fill() {
        draw {
            it.drawPath(currentPath, paint.getFillPaint())
        }
    }

    /**
     * The clip limits the CLEAR-mode drawColor, which sets every pixel inside to transparent; save
     * and restore keep the clip from outliving the call.
     */
    override fun clearRect(sx: Float, sy: Float, sw: Float, sh: Float) {
        draw {
            it.save()
            it.clipRect(sx, sy, sx + sw, sy + sh)
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            it.restore()
        }
    }

    override fun fillText(text: String, x: Float, y: Float) {
        // Android draws text at its baseline, so y passes through the paint's baselineOffset
        // first.
        draw { it.drawText(text, x, paint.baselineOffset(y), paint.getFillPaint()) }
    }

    override fun strokeText(text: String, x: Float, y: Float) {
        draw { it.drawText(text, x, paint.baselineOffset(y), paint.getStrokePaint()) }
    }

    override fun measureText(text: String): TextMetrics {
        return paint.measureText(text)
    }

    override fun fillRect(x: Float, y: Float, width: Float, height: Float) {
        draw {
            it.drawRect(x, y, x + width, y + height, paint.getFillPaint())
        }
    }

    override fun strokeRect(x: Float, y: Float, width: Float, height: Float) {
        draw {
            it.drawRect(x, y, x + width, y + height, paint.getStrokePaint())
        }
    }

    override fun rect(x: Float, y: Float, width: Float, height: Float) {
        // Built in the scratch path and appended, so the rectangle joins the existing subpaths
        // rather than replacing them.
        buildPath {
            it.addRectCycled(x, y, width, height)
        }
    }

    override fun moveTo(x: Float, y: Float) {
        currentPath.moveTo(x, y)
    }

    override fun lineTo(x: Float, y: Float) {
        currentPath.lineTo(x, y)
    }

    override fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float) {
        currentPath.quadTo(cpx, cpy, x, y)
    }

    override fun bezierCurveTo(cp1x: Float, cp1y: Float, cp2x: Float, cp2y: Float, x: Float, y: Float) {
        currentPath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
    }

    /**
     * Nothing is drawn when the image has no bitmap. Source right and bottom are clamped to the
     * image size: width 100, sx 80 and sw 50 give right 100. The destination is not clamped, so
     * the source scales to dw by dh.
     */
    override fun drawImage(
        image: CanvasImage, sx: Int, sy: Int, sw: Int, sh: Int, dx: Int, dy: Int, dw: Int, dh: Int
    ) {
        draw {
            image.bitmap?.let { bitmap ->
                srcRect.set(sx, sy, min(sw + sx, image.width), min(sy + sh, image.height))
                dstRect.set(dx, dy, dx + dw, dy + dh)
                it.drawBitmap(bitmap, srcRect, dstRect, paint.getImagePaint())
            }
        }
    }

    override fun createImageData(x: Int, y: Int, width: Int, height: Int): CanvasSnapshot {
        TODO("Not yet implemented")
    }

    /**
     * Copies only the dirty region, shifted by (dx, dy). Example: dx 10, dirtyX 5, dirtyWidth 20
     * gives source x 5..25 and destination x 15..35.
     */
    override fun putImageData(
        imageData: CanvasSnapshot, dx: Int, dy: Int, dirtyX: Int, dirtyY: Int, dirtyWidth: Int, dirtyHeight: Int
    ) {
        srcRect.set(dirtyX, dirtyY, dirtyX + dirtyWidth, dirtyY + dirtyHeight)
        dstRect.set(dx + dirtyX, dy + dirtyY, dx + dirtyWidth + dirtyX, dy + dirtyHeight + dirtyY)
        draw {
            it.drawBitmap(imageData.bitmap, srcRect, dstRect, paint.getImagePaint())
        }
    }

    override fun arc(x: Float, y: Float, radius: Float, startAngle: Float, endAngle: Float, anticlockwise: Boolean) {
        val startAngleDegree = (startAngle / PI * 180).toFloat()
        val endAngleDegree = (endAngle / PI * 180).toFloat()
        bounds.set(x - radius, y - radius, x + radius, y + radius)
        val diff = endAngleDegree - startAngleDegree
        // Any nonzero multiple of 360, such as 720, still yields exactly two half arcs, i.e. one
        // circle in the sweep's direction.
        if (diff != 0f && diff % 360f == 0f) {
            // Full turns are drawn as two half arcs
            val sign = if (diff < 0) -1f else 1f
            currentPath.arcTo(bounds, startAngleDegree, 180f * sign)
            currentPath.arcTo(bounds, startAngleDegree + 180f * sign, 180f * sign)
        } else {
            // Anticlockwise sweeps are made negative: start 0, end 90 gives -270. Clockwise sweeps
            // are made positive: start 270, end 90 gives 180.
            val diff = when {
                anticlockwise -> {
                    if (endAngleDegree > startAngleDegree) endAngleDegree - startAngleDegree - 360 else endAngleDegree - startAngleDegree
                }
                else -> {
                    if (endAngleDegree < startAngleDegree) endAngleDegree + 360 - startAngleDegree else endAngleDegree - startAngleDegree
                }
            }
            currentPath.arcTo(bounds, startAngleDegree, diff)
        }
    }

    override fun arcTo(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float) {
        // Delegates to the path's rounded-corner helper with the two tangent points and the
        // radius.
        currentPath.addRoundCorner(x1, y1, x2, y2, radius)
    }

    override fun clip() {
        draw {
            // Intersects the clip with the current path; only a restore widens it again.
            it.clipPath(currentPath)
        }
    }

    /**
     * Synchronized on this instance, so blocks from different threads never run on the canvas at
     * once. When the host is not ready the block is dropped, and failures are logged but never
     * rethrown to the caller.
     */
    @Synchronized
    private fun draw(block: (Canvas) -> Unit) {
        if (!provider.isReady()) return

        try {
            block.invoke(canvas)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
        }
    }

    private fun buildPath(block: (RoundedPath) -> Unit) {
        tempPath.reset()
        block.invoke(tempPath)
        currentPath.addPath(tempPath)
    }

    override fun toJson(params: JSONObject): String? {
        // Always throws for this painter.
        throw UnsupportedOperationException("Do not call this method. This method only available in WebCanvasContext2D")
    }
}
