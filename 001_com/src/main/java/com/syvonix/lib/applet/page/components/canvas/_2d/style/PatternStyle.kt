/*
 * Fills or strokes with a tiled image that ImageLoader loads asynchronously, either from a network
 * URL or from a local path resolved against the app config. The first set call paints with a
 * shader over a 1x1 placeholder bitmap and starts the load. On success, the real BitmapShader is
 * built on the main thread, reapplied through the caller's callback, and the canvas is invalidated
 * so it redraws. Later calls reuse the cached shader without invalidating. The isRequesting flag
 * stops overlapping calls from starting a second load.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import android.webkit.URLUtil
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import com.syvonix.lib.applet.utils.MainThreadHandler

internal class PatternStyle(
        canvasContext: Canvas2DContext,
        type: String,
        path: String,
        val mode: String
) : Style(canvasContext, type) {
    companion object {
        private const val TAG = "PatternStyle"
    }

    private var placeholderBitmap: Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * For non-network paths, canvasContext.context must be a FinAppHomeActivity; any other context
     * fails the cast during construction.
     */
    private val realPath = if (!URLUtil.isNetworkUrl(path)) {
        (canvasContext.context as FinAppHomeActivity).getAppConfigProvider().appConfig.getLocalFileAbsolutePath(canvasContext.context, path)
    } else {
        path
    }

    private var bitmapShader: BitmapShader? = null
    private var placeholderShader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var isRequesting = false

    private fun loadResource(
            placeholder: ((shader: Shader) -> Unit),
            callback: ((shader: Shader, isLoadSuccess: Boolean) -> Unit)
    ) {
        // Once the image has loaded, the cached shader is applied directly, and false tells the
        // caller not to invalidate.
        bitmapShader?.let {
            callback.invoke(it, false)
            return
        }
        // While a load is in flight, this call leaves the paint untouched.
        if (isRequesting) {
            return
        }

        fun createBitmapShader(bitmap: Bitmap): BitmapShader {
            // Maps the pattern mode to x and y tile modes; for example, repeat-x repeats
            // horizontally and clamps vertically. An unknown mode throws here, at the first set
            // call, rather than at construction.
            return when (mode) {
                "repeat" -> BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                "no-repeat" -> BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                "repeat-x" -> BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                "repeat-y" -> BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
                else -> throw IllegalArgumentException("Unknown mode when create PatternStyle")
            }
        }

        isRequesting = true

        // After recycle the placeholder bitmap is null, so no placeholder shader is applied.
        placeholderBitmap?.let {
            placeholderShader = createBitmapShader(it)
            placeholder.invoke(placeholderShader!!)
        }
        ImageLoader.get(canvasContext.context)
                .load(realPath, object : BitmapCallback {
                    override fun onLoadFailure() {
                        // Clearing the flag lets the next set call retry the load.
                        isRequesting = false
                    }

                    override fun onLoadSuccess(bmp: Bitmap) {
                        isRequesting = false
                        val bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false).also { this@PatternStyle.bitmap = it }
                        // Shader creation, the callback and the paint update run on the main
                        // thread, and true makes the caller invalidate the canvas.
                        MainThreadHandler.getHandler().post {
                            isRequesting = false
                            bitmapShader = createBitmapShader(bitmap)
                            callback.invoke(bitmapShader!!, true)
                            placeholderShader = null
                        }
                    }
                })
    }

    override fun recycle() {
        placeholderShader = null
        placeholderBitmap?.recycle()
        placeholderBitmap = null
        bitmap = null
    }

    override fun setFillStyle(context: Context, paint: MyPaint) {
        loadResource(
                { placeholder ->
                    paint.setFillStyle(placeholder)
                },
                { shader, invalidate ->
                    paint.setFillStyle(shader)
                    if (invalidate) canvasContext.invalidate()
                }
        )
    }

    override fun setStrokeStyle(context: Context, paint: MyPaint) {
        loadResource(
                { placeholder ->
                    paint.setStrokeStyle(placeholder)
                },
                { shader, invalidate ->
                    paint.setStrokeStyle(shader)
                    if (invalidate) canvasContext.invalidate()
                }
        )
    }
}
