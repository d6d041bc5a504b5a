/*
 * Declares the contract for a camera device keyed by an ID type, the callback interfaces it
 * reports through, and CameraStatus, which holds the requested resolution, mode, flash and
 * frame-size strings. CameraStatus turns those strings into sizes in two ways. The preview frame
 * is a fixed 3:4 or 4:3 size chosen by screen orientation. The capture size takes its short side
 * from a resolution table, capped by screen height and by 1920, and its other side from the view's
 * aspect ratio. Zoom and exposure are kept as integer indexes and read as floats through (index +
 * 1) / 10.
 */
package com.syvonix.lib.applet.camera

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Bitmap
import com.syvonix.lib.applet.camera.source.CameraSource.AvailableCameraIds
import com.syvonix.lib.applet.utils.CanvasSize
import com.google.zxing.Result
import org.json.JSONObject
import java.io.File

interface CameraDevice2<ID> {

    companion object

    val cameraId: ID

    val statusMonitor: AvailableCameraIds<ID>

    fun setFrameCallback(callback: FrameCallback)

    fun removeFrameCallback(callback: FrameCallback)

    fun setDecodeCallback(callback: DecodeCallback?)

    fun setPhotoCallback(callback: ResultCallback<File>?)

    fun start()

    fun resume()

    fun pause()

    fun stop()

    fun takePhoto(callback: ResultCallback<Bitmap>)

    fun saveImage(img: File, params: JSONObject?)

    fun setResolution(resolution: String)

    fun setFlashMode(mode: String)

    fun zoomToIndex(zoom: Float): Float

    fun isOpened(): Boolean

    fun isStarted(): Boolean

    fun isDecoding(): Boolean

    fun isScanning(): Boolean

    fun isPaused(): Boolean

    val cameraStatus: CameraStatus

    interface FrameCallback {

        fun onFrame(camera: CameraDevice2<*>, byteArray: ByteArray, width: Int, height: Int)
    }

    interface DecodeCallback {

        fun onDecoded(result: Result)
    }

    interface ResultCallback<T> {

        fun onSuccess(result: T)

        fun onError(error: Throwable)
    }

    interface StatusCallback {

        fun onStatusChanged(status: CameraStatus)
    }

    object CameraHelper {
        /**
         * True only when the ID equals the monitor's back-facing or front-facing ID; any other ID
         * gives false.
         */
        fun <ID> isFrontOrBack(camera: CameraDevice2<ID>): Boolean {
            return camera.cameraId == camera.statusMonitor.facingBack
                    || camera.cameraId == camera.statusMonitor.facingFront
        }
    }

    class CameraStatus constructor(
        val resolution: String = "medium",
        val mode: String = "normal",
        var flashMode: String = "auto",
        var frameSize: String = "medium"
    ) {
        /**
         * The default of 1 reads through indexToZoom as 0.2.
         */
        var zoomIndex: Int = 1
        private var exposureIndex: Int = 1

        val zoomValue: Float
            get() {
                return indexToZoom(zoomIndex)
            }

        val exposureValue: Float
            get() {
                return indexToZoom(exposureIndex)
            }

        companion object SizeMaps {
            private val frameSizeMapPortrait: Map<String, CanvasSize> by lazy {
                mapOf(
                    "small" to CanvasSize(288, 384), // 3:4
                    "medium" to CanvasSize(480, 640), // 3:4
                    "large" to CanvasSize(720, 960) // 3:4
                )
            }
            private val frameSizeMapLandscape: Map<String, CanvasSize> by lazy {
                mapOf(
                    "small" to CanvasSize(384, 288), // 4:3
                    "medium" to CanvasSize(640, 480), // 4:3
                    "large" to CanvasSize(960, 720) // 4:3
                )
            }

            /**
             * Short-side lengths differ by orientation, so "medium" gives 1440 in portrait but
             * 1080 in landscape.
             */
            private val resolutionMapPortrait: Map<String, Int> by lazy {
                mapOf(
                    "low" to 960,
                    "medium" to 1440
                )
            }
            private val resolutionMapLandscape: Map<String, Int> by lazy {
                mapOf(
                    "low" to 720,
                    "medium" to 1080
                )
            }

            /**
             * Index 0 gives 0.1, 1 gives 0.2 and 9 gives 1.0; zoomToIndex maps a value back, for
             * example 1.0 to 9.
             */
            fun indexToZoom(index: Int): Float {
                return (index + 1) * 1.0f / 10
            }
        }

        fun getPreviewSize(context: Context): CanvasSize {
            val config = context.resources.configuration
            val sizesMap = if (config.orientation == ORIENTATION_LANDSCAPE) {
                frameSizeMapLandscape
            } else {
                frameSizeMapPortrait
            }
            // An unknown frameSize falls back to "medium", which both constant maps contain, so
            // the !! does not throw here.
            return sizesMap[frameSize] ?: sizesMap["medium"]!!
        }

        fun calculatePreviewSize(context: Context, viewSize: CanvasSize): CanvasSize {
            val config = context.resources.configuration
            // 尽量限制1920
            val maxLength = minOf(context.resources.displayMetrics.heightPixels, 1920)
            // Only "low" and "medium" have table entries; any other resolution string uses
            // maxLength.
            val shortLength = if (config.orientation == ORIENTATION_LANDSCAPE) {
                when (resolution) {
                    "medium", "low" -> resolutionMapLandscape[resolution]!!
                    else -> maxLength
                }
            } else {
                when (resolution) {
                    "medium", "low" -> resolutionMapPortrait[resolution]!!
                    else -> maxLength
                }
            }
            // The table value is capped as well, so on a screen 1280 pixels high, portrait
            // "medium" (1440) becomes 1280.
            val shortSize = minOf(shortLength, maxLength)
            // The width follows the view's aspect ratio: a 1920x1080 view with a short side of
            // 1080 gives 1920 / 1080 * 1080 = 1920, truncated to Int.
            val longSize = (viewSize.width * 1f / viewSize.height * shortSize).toInt()
            // 宽度取偶数
            val width = if (longSize % 2 == 1) longSize + 1 else longSize
            return CanvasSize(width, shortSize)
        }

        /**
         * Truncates f * 10 - 1 toward zero and clamps at 0. So 1.0 gives 9, 0.15 gives 0 (0.5
         * truncated), and any value of 0.1 or less gives 0.
         */
        fun zoomToIndex(f: Float): Int {
            return maxOf((f * 10 - 1).toInt(), 0)
        }

        /**
         * Exposure uses the same index-to-float mapping as zoom, so index 4 returns 0.5.
         */
        fun setExposureIndex(exposureIndex: Int): Float {
            this.exposureIndex = exposureIndex
            return exposureValue
        }

        val isScanMode: Boolean
            get() {
                // Only the exact string "scanCode" counts; the default "normal" and every other
                // mode do not.
                return mode == "scanCode"
            }

        /**
         * Equality and the hash use only the four constructor strings. zoomIndex and exposureIndex
         * are left out, so statuses that differ only in zoom or exposure compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CameraStatus) return false

            if (resolution != other.resolution) return false
            if (mode != other.mode) return false
            if (flashMode != other.flashMode) return false
            if (frameSize != other.frameSize) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resolution.hashCode()
            result = 31 * result + mode.hashCode()
            result = 31 * result + flashMode.hashCode()
            result = 31 * result + frameSize.hashCode()
            return result
        }

        override fun toString(): String {
            return "CameraStatus(resolution=$resolution, mode=$mode, flashMode=$flashMode, frameSize=$frameSize)"
        }

    }
}
