package com.syvonix.lib.applet.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.SparseArray
import com.syvonix.lib.applet.camera.CameraDevice2.CameraStatus
import com.syvonix.lib.applet.camera.source.CameraSource.AvailableCameraIds
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A camera of a page's camera component over the platform's camera2 API: it previews on its host's surface, hands
 * each preview frame (RGBA) to its frame callbacks and, while decoding, to the barcode decoder, and takes photos as
 * JPEG. Ids are the platform's numeric camera ids; -1 is none. Its status callback runs on the main thread each time
 * a preview session starts.
 */
open class RealisticCamera(private val context: Context, private val host: CameraEmbeddedHost) : CameraDevice2<Int> {

    private val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private val tags = SparseArray<Any?>()
    private val frameCallbacks = CopyOnWriteArrayList<CameraDevice2.FrameCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var device: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var frameReader: ImageReader? = null
    private var photoReader: ImageReader? = null
    private var statusCallback: CameraDevice2.StatusCallback? = null
    private var decodeCallback: CameraDevice2.DecodeCallback? = null
    private var photoCallback: CameraDevice2.ResultCallback<File>? = null
    private var pendingPhoto: CameraDevice2.ResultCallback<Bitmap>? = null
    private var lastPhoto: Bitmap? = null
    private var paused = false
    private val decoder by lazy { DefaultDecoderHolder.INSTANCE.invoke() }

    override var cameraId: Int = -1
        protected set

    override val statusMonitor: AvailableCameraIds<Int> by lazy { findCameraIds() }

    override var cameraStatus: CameraStatus = CameraStatus()
        protected set

    fun setTag(key: Int, value: Any?) = tags.put(key, value)

    fun getTag(key: Int): Any? = tags.get(key)

    /** The back and the front camera's ids, as text ("-1" for none). */
    fun getCameraIds(): Pair<String, String> = Pair(statusMonitor.facingBack.toString(), statusMonitor.facingFront.toString())

    /** Opens camera [id] with [status]; [callback] hears the status once the preview runs. */
    fun open(id: Int, status: CameraStatus, callback: CameraDevice2.StatusCallback) {
        cameraId = id
        cameraStatus = status
        statusCallback = callback
        openDevice()
    }

    fun switchCamera(id: Int) {
        closeDevice()
        cameraId = id
        openDevice()
    }

    fun setFrameSize(frameSize: String) {
        cameraStatus.frameSize = frameSize
        if (isStarted()) start()
    }

    override fun setFrameCallback(callback: CameraDevice2.FrameCallback) {
        if (callback !in frameCallbacks) frameCallbacks.add(callback)
    }

    override fun removeFrameCallback(callback: CameraDevice2.FrameCallback) {
        frameCallbacks.remove(callback)
    }

    override fun setDecodeCallback(callback: CameraDevice2.DecodeCallback?) {
        decodeCallback = callback
    }

    override fun setPhotoCallback(callback: CameraDevice2.ResultCallback<File>?) {
        photoCallback = callback
    }

    /** (Re)starts the preview session on the host's surface. */
    @SuppressLint("MissingPermission")
    override fun start() {
        val camera = device ?: return
        session?.close()
        val previewSize = cameraStatus.getPreviewSize(context)
        val frames = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 2)
        frames.setOnImageAvailableListener({ reader -> reader.acquireLatestImage()?.use { onFrame(it) } }, handler)
        val photos = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.JPEG, 1)
        photos.setOnImageAvailableListener({ reader -> reader.acquireLatestImage()?.use { onPhoto(it) } }, handler)
        frameReader?.close()
        photoReader?.close()
        frameReader = frames
        photoReader = photos
        val surface = host.getSurface()
        try {
            @Suppress("DEPRECATION")
            camera.createCaptureSession(listOf(surface, frames.surface, photos.surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(s: CameraCaptureSession) {
                    session = s
                    repeat()
                    val status = cameraStatus
                    mainHandler.post { statusCallback?.onStatusChanged(status) }
                }

                override fun onConfigureFailed(s: CameraCaptureSession) {
                    FLog.w(TAG, "preview session of camera $cameraId failed")
                }
            }, handler)
        } catch (e: Exception) {
            FLog.w(TAG, "start camera $cameraId", e)
        }
    }

    override fun resume() {
        if (paused) {
            paused = false
            openDevice()
        }
    }

    override fun pause() {
        if (device != null) closeDevice()
        paused = true
    }

    override fun stop() {
        closeDevice()
        paused = false
        thread?.quitSafely()
        thread = null
        handler = null
    }

    override fun takePhoto(callback: CameraDevice2.ResultCallback<Bitmap>) {
        val s = session
        val reader = photoReader
        if (s == null || reader == null) {
            callback.onError(IllegalStateException("camera $cameraId is not started"))
            return
        }
        pendingPhoto = callback
        try {
            val request = s.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            request.addTarget(reader.surface)
            applyFlash(request)
            s.capture(request.build(), null, handler)
        } catch (e: Exception) {
            pendingPhoto = null
            callback.onError(e)
        }
    }

    /** Writes the last photo to [img] as JPEG ("quality": high 100, normal 80, low 50) and tells the photo callback. */
    override fun saveImage(img: File, params: JSONObject?) {
        val photo = lastPhoto
        if (photo == null) {
            photoCallback?.onError(IllegalStateException("no photo taken"))
            return
        }
        val quality = when (params?.optString("quality")) {
            "high" -> 100
            "low" -> 50
            else -> 80
        }
        try {
            FileOutputStream(img).use { photo.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            photoCallback?.onSuccess(img)
        } catch (e: Exception) {
            photoCallback?.onError(e)
        }
    }

    override fun setResolution(resolution: String) {
        val old = cameraStatus
        cameraStatus = CameraStatus(resolution, old.mode, old.flashMode, old.frameSize).also { it.zoomIndex = old.zoomIndex }
        if (isStarted()) start()
    }

    override fun setFlashMode(mode: String) {
        cameraStatus.flashMode = mode
        repeat()
    }

    /** Zooms to the step nearest [zoom] (a share of the camera's largest zoom) and answers the zoom it took. */
    override fun zoomToIndex(zoom: Float): Float {
        cameraStatus.zoomIndex = cameraStatus.zoomToIndex(zoom)
        repeat()
        return cameraStatus.zoomValue
    }

    override fun isOpened(): Boolean = device != null

    override fun isStarted(): Boolean = session != null

    override fun isDecoding(): Boolean = decodeCallback != null

    override fun isScanning(): Boolean = cameraStatus.isScanMode

    override fun isPaused(): Boolean = paused

    @SuppressLint("MissingPermission")
    private fun openDevice() {
        if (cameraId < 0 || device != null) return
        val h = handler ?: HandlerThread("RealisticCamera").let { t ->
            t.start()
            thread = t
            Handler(t.looper).also { handler = it }
        }
        try {
            manager.openCamera(cameraId.toString(), object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    device = camera
                    start()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    if (device === camera) device = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    FLog.w(TAG, "camera $cameraId error $error")
                    camera.close()
                    if (device === camera) device = null
                }
            }, h)
        } catch (e: Exception) {
            FLog.w(TAG, "open camera $cameraId", e)
        }
    }

    private fun closeDevice() {
        session?.close()
        session = null
        device?.close()
        device = null
        frameReader?.close()
        frameReader = null
        photoReader?.close()
        photoReader = null
    }

    /** The preview request: the host's surface and the frame reader, with the status's flash and zoom. */
    private fun repeat() {
        val s = session ?: return
        try {
            val request = s.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            request.addTarget(host.getSurface())
            frameReader?.let { request.addTarget(it.surface) }
            applyFlash(request)
            applyZoom(request)
            s.setRepeatingRequest(request.build(), null, handler)
        } catch (e: Exception) {
            FLog.w(TAG, "preview of camera $cameraId", e)
        }
    }

    private fun applyFlash(request: CaptureRequest.Builder) {
        when (cameraStatus.flashMode) {
            "torch" -> {
                request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            }
            "on" -> request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
            "off" -> {
                request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }
            else -> request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
        }
    }

    /** The zoom value is a share of the largest digital zoom: the crop shrinks from the full sensor toward it. */
    private fun applyZoom(request: CaptureRequest.Builder) {
        val chars = manager.getCameraCharacteristics(cameraId.toString())
        val active = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        val maxZoom = chars.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1f
        val factor = 1f + (maxZoom - 1f) * cameraStatus.zoomValue
        val w = (active.width() / factor).toInt()
        val h = (active.height() / factor).toInt()
        val left = (active.width() - w) / 2
        val top = (active.height() - h) / 2
        request.set(CaptureRequest.SCALER_CROP_REGION, Rect(left, top, left + w, top + h))
    }

    private fun onFrame(image: android.media.Image) {
        if (frameCallbacks.isEmpty() && decodeCallback == null) return
        val width = image.width
        val height = image.height
        val rgba = yuvToRgba(image)
        frameCallbacks.forEach { it.onFrame(this, rgba, width, height) }
        decodeCallback?.let { callback ->
            val argb = IntArray(width * height) { i ->
                val o = i * 4
                (0xff shl 24) or ((rgba[o].toInt() and 0xff) shl 16) or ((rgba[o + 1].toInt() and 0xff) shl 8) or (rgba[o + 2].toInt() and 0xff)
            }
            decoder.decodeArgb(width, height, argb)?.let { result -> mainHandler.post { callback.onDecoded(result) } }
        }
    }

    private fun onPhoto(image: android.media.Image) {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val callback = pendingPhoto ?: return
        pendingPhoto = null
        mainHandler.post {
            if (bitmap != null) {
                lastPhoto = bitmap
                callback.onSuccess(bitmap)
            } else {
                callback.onError(IllegalStateException("photo of camera $cameraId could not be read"))
            }
        }
    }

    private fun findCameraIds(): AvailableCameraIds<Int> {
        var front = -1
        var back = -1
        try {
            for (id in manager.cameraIdList) {
                val numeric = id.toIntOrNull() ?: continue
                when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> if (front < 0) front = numeric
                    CameraCharacteristics.LENS_FACING_BACK -> if (back < 0) back = numeric
                }
            }
        } catch (e: Exception) {
            FLog.w(TAG, "camera list", e)
        }
        return AvailableCameraIds(front, back)
    }

    companion object {
        private const val TAG = "RealisticCamera"

        /** A YUV_420_888 image as RGBA bytes, row by row (BT.601). */
        @JvmStatic
        fun yuvToRgba(image: android.media.Image): ByteArray {
            val width = image.width
            val height = image.height
            val (yPlane, uPlane, vPlane) = image.planes
            val out = ByteArray(width * height * 4)
            for (row in 0 until height) {
                for (col in 0 until width) {
                    val y = yPlane.buffer.get(row * yPlane.rowStride + col * yPlane.pixelStride).toInt() and 0xff
                    val uvOffset = (row / 2) * uPlane.rowStride + (col / 2) * uPlane.pixelStride
                    val u = (uPlane.buffer.get(uvOffset).toInt() and 0xff) - 128
                    val v = (vPlane.buffer.get((row / 2) * vPlane.rowStride + (col / 2) * vPlane.pixelStride).toInt() and 0xff) - 128
                    val o = (row * width + col) * 4
                    out[o] = (y + 1.402f * v).toInt().coerceIn(0, 255).toByte()
                    out[o + 1] = (y - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255).toByte()
                    out[o + 2] = (y + 1.772f * u).toInt().coerceIn(0, 255).toByte()
                    out[o + 3] = 0xff.toByte()
                }
            }
            return out
        }
    }
}
