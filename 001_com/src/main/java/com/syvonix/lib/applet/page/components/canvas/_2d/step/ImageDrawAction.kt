/*
 * Loads an image from a network URL or a resolved local path, works out source and destination
 * rectangles from a JSON argument array, and draws the loaded bitmap through a subclass hook. The
 * constructor resolves the path once. execute then parses the geometry and starts the load. On
 * success it stores the bitmap and both rectangles, then posts onResult to the main thread. onDraw
 * reads those stored fields, so nothing is drawn until a load has succeeded, and onRecycle
 * releases the bitmap.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.webkit.URLUtil
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.dpToPxF
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONArray

abstract class ImageDrawAction(
    context: Context,
    val data: JSONArray
) : AsyncDrawAction<Bitmap>() {

    companion object {
        private const val TAG = "ImageDrawAction"
    }

    /**
     * A non-positive size means the bitmap's own extent is used when the rectangles are built, so
     * -1 works as the "not given" default.
     */
    private var dWidth = -1f
    private var dHeight = -1f
    private var dx = 0f
    private var dy = 0f
    private var sWidth = -1f
    private var sHeight = -1f
    private var sx = 0f
    private var sy = 0f

    private val source: String
    private val srcRect = Rect()
    private val dstRectF = RectF()

    private var result: Bitmap? = null

    /**
     * Element 0 is the image path. A path that is not a network URL is resolved against the applet
     * config, so the context must be a FinAppHomeActivity or the cast throws.
     */
    init {
        val path = data.optString(0) ?: ""
        this.source = if (!URLUtil.isNetworkUrl(path))
            (context as FinAppHomeActivity).mFinAppletContainer.appConfig.getLocalFileAbsolutePath(
                context, path
            ).orEmpty()
        else path
    }

    override fun execute(context: Context, onResult: (Bitmap) -> Unit) {
        // 3 args: dx, dy; 5 args: dx, dy, dWidth, dHeight; 9 args: source rect followed by destination rect
        when (data.length()) {
            3 -> {
                dx = data.optDouble(1).toFloat()
                dy = data.optDouble(2).toFloat()
            }
            5 -> {
                dx = data.optDouble(1).toFloat()
                dy = data.optDouble(2).toFloat()
                dWidth = data.optDouble(3, -1.0).dpToPxF(-1.0).toFloat()
                dHeight = data.optDouble(4, -1.0).dpToPxF(-1.0).toFloat()
                FLog.d(TAG, "onCreate(${data.length()} dx=$dx, dy=$dy, dWidth=$dWidth, dHeight=$dHeight)")
            }
            9 -> {
                sx = data.optDouble(1, 0.0).dpToPxF(0.0).toFloat()
                sy = data.optDouble(2, 0.0).dpToPxF(0.0).toFloat()
                sWidth = data.optDouble(3, -1.0).dpToPxF(-1.0).toFloat()
                sHeight = data.optDouble(4, -1.0).dpToPxF(-1.0).toFloat()
                dx = data.optDouble(5).toFloat()
                dy = data.optDouble(6).toFloat()
                dWidth = data.optDouble(7, -1.0).dpToPxF(-1.0).toFloat()
                dHeight = data.optDouble(8, -1.0).dpToPxF(-1.0).toFloat()
            }
        }

        ImageLoader.get(context)
            .load(source, object : BitmapCallback {
                override fun onLoadSuccess(r: Bitmap) {
                    result = r
                    val srcLeft = sx.toInt()
                    val srcTop = sy.toInt()
                    // A non-positive source size takes the rest of the bitmap from the offset:
                    // with sx=10, sWidth=-1 and a width of 100, srcRight is 10+90=100.
                    val srcRight = srcLeft + if (sWidth <= 0) (r.width - srcLeft) else sWidth.toInt()
                    val srcBottom = srcTop + if (sHeight <= 0) (r.height - srcTop) else sHeight.toInt()
                    srcRect.set(srcLeft, srcTop, srcRight, srcBottom)
                    val dstLeft = dx
                    val dstTop = dy
                    // A non-positive destination size falls back to the bitmap's pixel size: with
                    // dx=5 and dWidth=-1 on a 100-wide bitmap, the right edge is 105.
                    val dstRight = dstLeft + if (dWidth <= 0) r.width.toFloat() else dWidth
                    val dstBottom = dstTop + if (dHeight <= 0) r.height.toFloat() else dHeight
                    dstRectF.set(dstLeft, dstTop, dstRight, dstBottom)
                    FLog.d(TAG, "ImageDrawStep.execute srcRect=$srcRect dstRectF=$dstRectF")
                    // The result and both rectangles are set before the post, so the main-thread
                    // callback and later draws see the finished geometry.
                    MainThreadHandler.getHandler().post {
                        onResult.invoke(r)
                    }
                }

                override fun onLoadFailure() {
                }

            })
    }

    override fun onCreate(paint: MyPaint) {
    }

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        result?.let {
            if (!it.isRecycled) {
                onDrawImage(canvas, it, srcRect, dstRectF, paint)
            }
        }
    }

    override fun onPrepare(paint: MyPaint) {
    }

    /**
     * With a null result this does nothing. Otherwise the reference is cleared even if the bitmap
     * was already recycled.
     */
    override fun onRecycle() {
        result?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
            result = null
        }
    }

    abstract fun onDrawImage(canvas: Canvas, bitmap: Bitmap, srcRect: Rect, dstRectF: RectF, paint: MyPaint)
}
