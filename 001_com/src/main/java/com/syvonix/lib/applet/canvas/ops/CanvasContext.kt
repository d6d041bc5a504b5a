package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.paint.PaintStyle
import com.syvonix.lib.applet.canvas.paint.TextMetrics
import com.syvonix.lib.applet.canvas.paint.TextStyle
import com.syvonix.lib.applet.render.bitmap.CanvasImage
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import org.json.JSONObject

/**
 * The 2D drawing context that the canvas ops apply their commands to (CanvasPainter2D draws them on
 * an Android canvas); the style state is the TextStyle properties.
 */
internal interface CanvasContext : TextStyle {

    /** The font from a CSS font string, e.g. "bold 16px sans-serif". */
    fun setFont(font: String)

    /** A flat fill colour from a CSS colour string. */
    fun setFillStyle(style: String)

    /** A flat stroke colour from a CSS colour string. */
    fun setStrokeStyle(style: String)

    /** The shadow op hands a [TextStyle.Font]: the style state's place for one is the font, which it sets. */
    fun setShadow(font: TextStyle.Font)

    /** The pen's (stroke) style, as the line cap op hands it. */
    fun setPaintStyle(style: PaintStyle)

    /** Ends the current path: the next path call starts a new one. */
    fun endPath()

    /** The canvas's logical size (width, height), where its host can be resized. */
    fun setSize(width: Float, height: Float)

    fun save()

    fun restore()

    fun reset()

    fun translate(x: Float, y: Float)

    fun transform(a: Float, b: Float, c: Float, d: Float, e: Float, f: Float)

    fun setTransform(a: Float, b: Float, c: Float, d: Float, e: Float, f: Float)

    fun scale(x: Float, y: Float)

    fun rotate(angle: Float)

    fun beginPath()

    fun closePath()

    fun stroke()

    fun fill()

    fun clip()

    fun clearRect(sx: Float, sy: Float, sw: Float, sh: Float)

    fun fillRect(x: Float, y: Float, width: Float, height: Float)

    fun strokeRect(x: Float, y: Float, width: Float, height: Float)

    fun rect(x: Float, y: Float, width: Float, height: Float)

    fun fillText(text: String, x: Float, y: Float)

    fun strokeText(text: String, x: Float, y: Float)

    fun measureText(text: String): TextMetrics

    fun moveTo(x: Float, y: Float)

    fun lineTo(x: Float, y: Float)

    fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float)

    fun bezierCurveTo(cp1x: Float, cp1y: Float, cp2x: Float, cp2y: Float, x: Float, y: Float)

    fun arc(x: Float, y: Float, radius: Float, startAngle: Float, endAngle: Float, anticlockwise: Boolean)

    fun arcTo(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float)

    fun drawImage(image: CanvasImage, sx: Int, sy: Int, sw: Int, sh: Int, dx: Int, dy: Int, dw: Int, dh: Int)

    fun createImageData(x: Int, y: Int, width: Int, height: Int): CanvasSnapshot

    fun putImageData(imageData: CanvasSnapshot, dx: Int, dy: Int, dirtyX: Int, dirtyY: Int, dirtyWidth: Int, dirtyHeight: Int)

    fun toJson(params: JSONObject): String?
}
