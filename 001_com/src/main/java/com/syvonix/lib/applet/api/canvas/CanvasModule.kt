/*
 * Routes canvas calls from applet code to two kinds of canvas: offscreen canvases that
 * CanvasManager2 holds by canvasId, and Canvas2DView views found on the current page by view tag.
 * Most handlers look up the offscreen canvas first and, when none exists, fall back to the page
 * view or to a failure. Drawing is split across two calls: the synchronous "drawCanvas" draws and
 * queues one DrawResult, and the later asynchronous "drawCanvas" takes the oldest queued result
 * and reports it. "canvasMethod" instead forwards the request to the page bridge and blocks until
 * it answers.
 */
package com.syvonix.lib.applet.api.canvas

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas.paint.FontDelegate
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isNullOrEmptyJsonObject
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.isOneOf
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DView
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers both the callback-style invoke and the string-returning invoke; host supplies the
 * activity, the current page and the app config.
 */
class CanvasModule(internal val host: Host) : SyncApi(host.activity) {

    /**
     * Resolved from the host activity on first use; every offscreen lookup in this class goes
     * through it, so ids created by createOffscreenCanvas are the ones getCanvas later finds.
     */
    private val finCanvasManager: CanvasManager2 by lazy {
        CanvasManager2.getInstance(host.activity)
    }

    /**
     * Built from the app config on first use; canvasToTempFilePath writes its images into the
     * directory it provides.
     */
    internal val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, host.appConfig)
    }

    /**
     * FIFO hand-off between the two "drawCanvas" entry points: the synchronous one offers exactly
     * one result per call, and the asynchronous one polls one, so results pair up in call order
     * when each sync call is followed by its async call.
     */
    private val drawResults: Queue<DrawResult> by lazy {
        LinkedList<DrawResult>()
    }

    /**
     * A null event or param returns without touching the callback, so the caller gets neither
     * success nor failure.
     */
    override fun invoke(event: String?, param: JSONObject?, callback: ICallback?) {
        FLog.d(TAG, "invoke(async) event=$event params=$param")
        if (event == null || param == null) {
            return
        }

        when (event) {
            "invokeCanvasApi" -> {
                val method = param.optString("method")
                when (method) {
                    "createOffscreenCanvas" -> {
                        // Missing or non-positive sizes are clamped to 1, e.g. width 0 or -5
                        // creates a canvas 1 pixel wide.
                        val width = param.optInt("width").toInt().let {
                            if (it > 0) {
                                it
                            } else {
                                1
                            }
                        }
                        val height = param.optInt("height").toInt().let {
                            if (it > 0) {
                                it
                            } else {
                                1
                            }
                        }
                        val canvasId = param.optString("canvasId")
                        // Only the id is checked; an empty id fails before anything is created.
                        if (TextUtils.isEmpty(canvasId)) {
                            callback?.onFail(
                                apiFail(
                                    event,
                                    "canvasId is null or empty"
                                )
                            )
                            return
                        }
                        finCanvasManager.createCanvasView(canvasId, width, height)
                        callback?.onSuccess(apiOk(event))
                    }
                    "canvasToTempFilePath" -> {
                        val canvasId = param.optString("canvasId")
                        val canvasView = finCanvasManager.getCanvas(canvasId)
                        // Offscreen path; when no offscreen canvas has this id, the else branch
                        // hands the request to the page's Canvas 2D view through
                        // CanvasToTempFileAction.
                        if (canvasView != null) {
                            val x = param.optDouble("x", 0.0).orDefault(0.0).toFloat()
                            val y = param.optDouble("y", 0.0).orDefault(0.0).toFloat()
                            // By default the region covers everything right of and below (x, y) in
                            // logical units, e.g. logical width 300 with x 50 gives maxWidth 250.
                            val maxWidth = canvasView.logicSize.width - x
                            val maxHeight = canvasView.logicSize.height - y
                            // An explicit 0 counts as omitted, so width 0 with x 50 on a 300-wide
                            // canvas still gives 250.
                            val width = param.optDouble("width", maxWidth.toDouble()).orDefault(maxWidth).toFloat().let {
                                if (it == 0f) {
                                    maxWidth.toFloat()
                                } else {
                                    it
                                }
                            }
                            val height = param.optDouble("height", maxHeight.toDouble()).orDefault(maxHeight).toFloat().let {
                                if (it == 0f) {
                                    maxHeight.toFloat()
                                } else {
                                    it
                                }
                            }
                            // Output size defaults to region size times canvas density: width 250
                            // at densityX 2.0 gives scaledWidth 500, and a destWidth of 0 or none
                            // rounds to 500.
                            val scaledWidth = canvasView.densityX * width
                            val scaledHeight = canvasView.densityY * height
                            val destWidth = param.optDouble("destWidth", scaledWidth.toDouble()).orDefault(scaledWidth)
                                .roundToInt().let {
                                    if (it == 0) {
                                        scaledWidth.roundToInt()
                                    } else {
                                        it
                                    }
                                }
                            val destHeight = param.optDouble("destHeight", scaledHeight.toDouble()).orDefault(scaledHeight)
                                .roundToInt().let {
                                    if (it == 0) {
                                        scaledHeight.roundToInt()
                                    } else {
                                        it
                                    }
                                }
                            // Only "jpg" and "jpeg" select JPEG below; any other fileType writes
                            // PNG.
                            val fileType = param.optString("fileType", "png")
                            val quality = param.optDouble("quality", 1.0).toFloat()

                            // Coordinates and size are truncated to whole pixels before the region
                            // is read, so x 10.7 reads from column 10.
                            val snapshotResult =
                                canvasView.canvasContext.createImageData(x.toInt(), y.toInt(), width.toInt(), height.toInt())

                            // The file goes into the temp directory as tmp_ plus the current time
                            // in milliseconds, with an extension that matches the chosen format.
                            val (compressFormat, dstFile) = if (fileType == "jpg" || fileType == "jpeg") {
                                Pair(
                                    Bitmap.CompressFormat.JPEG,
                                    tempDirProvider.getFileCompat("tmp_${System.currentTimeMillis()}.jpg")
                                )
                            } else {
                                Pair(
                                    Bitmap.CompressFormat.PNG,
                                    tempDirProvider.getFileCompat("tmp_${System.currentTimeMillis()}.png")
                                )
                            }

                            // The snapshot is rescaled with filtering to destWidth by destHeight
                            // before compressing; quality 0.8 becomes 80, which JPEG uses and PNG
                            // ignores because it is lossless. use closes the stream even if
                            // compress throws.
                            dstFile.outputStream().use { Bitmap.createScaledBitmap(snapshotResult.bitmap, destWidth, destHeight, true)
                                .compress(compressFormat, (quality * 100).toInt(), it) }
                            FLog.d(TAG, "canvasToTempFilePath tempFile=${dstFile.absolutePath}")

                            if (callback != null) {
                                val dataObj = apiOk(event)
                                dataObj.put("tempFilePath", "finfile://${dstFile.name}")
                                callback.onSuccess(dataObj)
                            }
                        } else {
                            // 处理 Canvas 2D
                            callCanvasContext(canvasId, CanvasToTempFileAction(this, param, callback, event))
                        }
                    }
                }
            }
            "drawCanvas" -> {
                // Takes the oldest DrawResult queued by the synchronous "drawCanvas"; an empty
                // queue gives null, which is reported as a failure without a message.
                val drawResult = drawResults.poll()
                if (drawResult?.success == true) {
                    callback?.onSuccess(apiOk(event))
                } else if (callback != null) {
                    val errMsg = if (drawResult == null) {
                        apiFail(event)
                    } else {
                        apiFail(event, drawResult.errMsg)
                    }
                    callback.onFail(errMsg)
                }
            }
        }
    }

    /**
     * Searches the current page for a view tagged with canvasId. A tagged view that is not a
     * Canvas2DView counts as absent, and a missing page, page core or view all return null without
     * running block.
     */
    private fun <T> findCanvasView(
            canvasId: String,
            block: (ICanvas) -> T,
    ): T? {
        val page = host.getCurrentPage()
        if (page != null) {
            val pageCore = page.pageCore
            if (pageCore != null) {
                val canvasView = pageCore.findViewWithTag<View>(canvasId) as? Canvas2DView
                if (canvasView != null) {
                    return block(canvasView)
                }
            }
        }
        return null
    }

    /**
     * Adapts a block typed on a concrete context such as Canvas2DContext to the ICanvas callback
     * that findCanvasView expects; the cast is unchecked, so C must match the context the found
     * view actually holds.
     */
    internal fun <C: ICanvasContext, T> callCanvasContext(
            canvasId: String,
            block: (C) -> T,
    ): T? {
        @Suppress("UNCHECKED_CAST")
        return findCanvasView(canvasId, CanvasContextAdapter(block)) as T?
    }

    /**
     * Prefers the offscreen canvas registered under canvasId and runs fallback only when the
     * manager has none, so while an offscreen canvas exists, a page view with the same id is never
     * reached.
     */
    private fun <T> runWithCanvasOrElse(
            canvasId: String,
            block: (CanvasHost) -> T,
            fallback: () -> T,
    ): T {
        val canvasView = finCanvasManager.getCanvas(canvasId)
        return if (canvasView != null) {
            block(canvasView)
        } else {
            fallback()
        }
    }

    /**
     * Draws on the page's Canvas 2D view and passes reserve through unchanged; if no view is
     * found, nothing is drawn.
     */
    private fun applyDrawActions(canvasId: String, actions: JSONArray, reserve: Boolean) {
        callCanvasContext(canvasId) { canvasContext: Canvas2DContext ->
            canvasContext.newDrawEvent(actions, reserve)
        }
    }

    /**
     * Each branch's value is the response text; null is returned for unknown events and methods,
     * for drawCanvasSync without a param, and for every "drawCanvas" call, whose outcome goes to
     * drawResults instead.
     */
    override fun invoke(event: String?, param: JSONObject?): String? {
        FLog.d(TAG, "invoke event=$event param=$param")
        if (event == null) {
            return null
        }

        return when (event) {
            "canvasMethod" -> {
                notifyPageCanvasMethod(param)
            }
            "drawCanvas" -> {
                // Every path of this branch offers exactly one DrawResult before it returns,
                // keeping the queue in step with the asynchronous poll.
                if (param == null) {
                    drawResults.offer(DrawResult.newFailure("param is null"))
                    return null
                }
                val canvasId = param.optString("canvasId")
                if (isNullOrEmptyJsonObject(param)) {
                    // error
                    drawResults.offer(DrawResult.newFailure("canvasId is null"))
                    return null
                }
                val canvasView = finCanvasManager.getCanvas(canvasId)
                // An offscreen canvas draws the whole param and returns an error string, where
                // null or empty means success.
                if (canvasView != null) {
                    val errMsg = canvasView.canvasContext.draw(param)
                    if (errMsg.isNullOrEmpty()) {
                        drawResults.offer(DrawResult.newSuccess())
                    } else {
                        drawResults.offer(DrawResult.newFailure(errMsg))
                    }
                } else {
                    // Page canvases need an actions array; success is queued as soon as the
                    // actions are handed off, without a result from the page view.
                    val actions = param.optJSONArray("actions")
                    if (actions == null) {
                        // error
                        drawResults.offer(DrawResult.newFailure("actions is null"))
                        return null
                    }
                    val reserve = param.optBoolean("reserve", false)
                    applyDrawActions(canvasId, actions, reserve)
                    drawResults.offer(DrawResult.newSuccess())
                }
                null
            }
            "drawCanvasSync" -> {
                if (param == null) {
                    return null
                }
                val canvasId = param.optString("canvasId") ?: return null
                val method = param.optString("method").nullToEmpty()
                when (method) {
                    "putImageData" -> {
                        // Each method below reads its arguments from "data"; a missing object
                        // returns a failure JSON rather than null.
                        val dataObj = param.optJSONObject("data") ?: return apiFail(event).toString()
                        val imgData = dataObj.optJSONObject("imgData") ?: return apiFail(event).toString()
                        val width = imgData.optInt("width")
                        val height = imgData.optInt("height")
                        // Pixel data arrives as Base64 without line breaks; it is decoded even
                        // when the offscreen path runs, although that path is not given the
                        // decoded bytes.
                        val data = Base64.decode(imgData.optString("data"), Base64.NO_WRAP)
                        runWithCanvasOrElse(
                            canvasId,
                            PutImageDataReserveAction(dataObj, event),
                            PutImageDataAction(this, dataObj, width, height, canvasId, data, event)
                        )
                    }
                    "getImageData" -> {
                        FLog.d(TAG, "getImageData param=$param data=${param.opt("data")}")
                        val dataObj = param.optJSONObject("data") ?: return apiFail(event).toString()
                        // Offscreen canvases are served by GetImageDataAction; otherwise
                        // GetImageDataTask looks the canvas up by id.
                        runWithCanvasOrElse(
                            canvasId,
                            GetImageDataAction(dataObj, event, method),
                            GetImageDataTask(this, dataObj, canvasId, event, method)
                        )
                    }
                    "measureText" -> {
                        val dataObj = param.optJSONObject("data") ?: return apiFail(event).toString()
                        val text = dataObj.optString("text")
                        val font = dataObj.optString("font")
                        // With a font string, the width comes from a fresh Paint set from the
                        // parsed font, so no canvas is needed; without one, MeasureTextAction
                        // measures on the offscreen canvas, or else the page view's context does.
                        val textWidth = if (StringUtils2.isNotNullOrEmpty(font)) {
                            val paint = Paint()
                            val fontDelegate = FontDelegate.parse(font)
                            val canvasFont = fontDelegate.toFont(context)
                            paint.typeface = canvasFont.typeface
                            paint.textSize = canvasFont.textSize
                            paint.measureText(text)
                        } else {
                            runWithCanvasOrElse(canvasId, MeasureTextAction(text)) {
                                // 离屏 canvas 不存在时，通过页面上的 Canvas 2D 视图测量
                                callCanvasContext(canvasId) { canvasContext: Canvas2DContext ->
                                    canvasContext.measureText(text)
                                }
                            }
                        }
                        val apiOk = apiOk(event)
                        val returnData = JSONObject()
                        returnData.put("method", method)
                        returnData.put("width", textWidth)
                        apiOk.put("data", returnData)
                        apiOk.toString()
                    }
                    "toDataURL" -> {
                        // data is an array of mime type and then quality; if it is missing, the
                        // failure carries the method name.
                        val dataArr = param.optJSONArray("data")
                            ?: return apiFail(event).put("method", method).toString()
                        val mimeType = dataArr.optString(0, "image/png")
                        val (compressQuality, compressFormat, mime) =
                            if (mimeType.isOneOf("image/jpg", "image/jpeg", "image/webp")) {
                                val quality = dataArr.optDouble(1, 0.92).toFloat()
                                // 超出 0-1 时使用默认质量 0.92；Android QUALITY 参数是0-100
                                val qualityPercent = ((if (quality < 0 || quality > 1) 0.92f else quality) * 100).toInt()
                                val format = if (mimeType != "image/jpg" && mimeType != "image/jpeg") {
                                    Bitmap.CompressFormat.WEBP
                                } else {
                                    Bitmap.CompressFormat.JPEG
                                }
                                Triple(qualityPercent, format, mimeType)
                            } else {
                                // 默认输出PNG ( 100 quality )
                                Triple(100, Bitmap.CompressFormat.PNG, "image/png")
                            }

                        // Only offscreen canvases can produce a data URL; without one,
                        // ApiFailAction answers with a failure.
                        runWithCanvasOrElse(
                            canvasId,
                            ToDataUrlAction(compressFormat, compressQuality, event, method, mime),
                            ApiFailAction(event, method)
                        )
                    }
                    else -> {
                        return null
                    }
                }
            }
            else -> null
        }
    }

    /**
     * Sends the params to the page bridge as "custom_event_canvasMethod" and blocks the calling
     * thread for up to 3000 ms on a single-count latch, which EvaluateJsCallback gets along with
     * the result holder. The string in the holder when the wait ends is returned; a timeout that
     * leaves it null, or a missing page or page core, gives a "canvasMethod" failure.
     */
    private fun notifyPageCanvasMethod(param: JSONObject?): String {
        val methodCurrentThread = Thread.currentThread()
        FLog.d(TAG, "notifyPageCanvasMethod start-${methodCurrentThread.name}")
        val page = host.getCurrentPage()
        if (page != null) {
            val pageCore = page.pageCore
            if (pageCore != null) {
                val result = AtomicReference<String?>(null)
                val countDownLatch = CountDownLatch(1)
                pageCore.sendToPageBridge(
                    "custom_event_canvasMethod",
                    param.toString(),
                    callback = EvaluateJsCallback(param, result, countDownLatch)
                )
                // The boolean from await is ignored; the outcome depends only on whether result
                // has been set.
                countDownLatch.await(3000L, TimeUnit.MILLISECONDS)
                FLog.d(TAG, "notifyPageCanvasMethod result: ${result.get()}")
                return result.get() ?: apiFail("canvasMethod").toString()
            }
        }
        return apiFail("canvasMethod").toString()
    }


    /**
     * The four event names this module handles; both invoke methods dispatch on them.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "drawCanvas", "drawCanvasSync", "invokeCanvasApi", "canvasMethod"
        )
    }

    companion object {
        private const val TAG = "CanvasModule"
    }

    /**
     * Outcome of one synchronous draw; errMsg is empty on success and holds the failure text
     * otherwise.
     */
    class DrawResult(val success: Boolean, val errMsg: String = "") {
        companion object {
            fun newSuccess() = DrawResult(true)
            fun newFailure(errMsg: String) = DrawResult(false, errMsg)
        }

        /**
         * Value equality over both fields, consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DrawResult) return false

            if (success != other.success) return false
            if (errMsg != other.errMsg) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (success) 1 else 0
            result = 31 * result + errMsg.hashCode()
            return result
        }

        override fun toString(): String {
            return "DrawResult(success=$success, errMsg=$errMsg)"
        }
    }
}
