/*
 * Drives the deprecated android.hardware.Camera as a CameraSource with integer ids, holding one
 * camera at a time in a single field. switchCamera and resume open by id, while pause and close
 * release, and close also forgets the id and listener. Opening applies the listener, the focus
 * mode and the display orientation, then starts the preview and an autofocus loop that repeats
 * every second.
 */
package com.syvonix.lib.applet.camera.source

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.syvonix.lib.applet.camera.display.getDisplayOrientation
import com.syvonix.lib.applet.modules.log.FLog

class VirtualCamera1(context: Context) : CameraSource<Int> {
    private val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    /**
     * Found once at construction, so cameras that appear or vanish later are not seen.
     */
    override val availableIds = findCameraIds()
    /**
     * -1 means no camera is selected; switchCamera sets it before opening and close resets it.
     */
    override var currentId = -1
        private set

    /**
     * Must be built on a thread with a Looper or the !! throws; the autofocus repeats are posted
     * here.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)

    private var displayOrientation = 0
    private var previewTexture: SurfaceTexture? = null

    private var camera: android.hardware.Camera? = null

    private var configListener: OnConfigListener? = null

    private val autoFocusRunnable: Runnable = Runnable {
        if (!isCameraOpen) return@Runnable
        camera?.autoFocus(autoFocusCallback)
    }

    private val autoFocusCallback = android.hardware.Camera.AutoFocusCallback { success, camera ->
        if (!isCameraOpen) return@AutoFocusCallback
        // Runs after every focus attempt, whether it succeeded or not, so focusing repeats once
        // per second until releaseCamera removes the pending runnable.
        handler.postDelayed(autoFocusRunnable, 1000)
    }

    //配置相机参数监听
    interface OnConfigListener {
        fun configure(parameters: android.hardware.Camera.Parameters)
    }


    override fun isAvailable(id: Int) = CameraSource.CameraSources.isIdAvailable(this, id)

    /**
     * Only read by openCamera, so it must be set before the camera opens to affect the preview.
     */
    fun setPreviewTexture(texture: SurfaceTexture) {
        previewTexture = texture
    }

    val isCameraOpen get() = camera != null
    var isPaused = false
        private set

    val isCurrentValid get() = CameraSource.CameraSources.isCurrentValid(this)

    fun pause() {
        if (isCameraOpen) {
            releaseCamera()
        }
        isPaused = true
    }

    fun resume() {
        // Reuses the id and the listener stored by the last fully successful open.
        openCamera(currentId, configListener)
        isPaused = false
    }

    fun close() {
        releaseCamera()
        currentId = -1
        configListener = null
    }

    fun switchCamera(id: Int, arg: Any?) {
        // arg must be null or an OnConfigListener; currentId changes before opening, so a failed
        // open still leaves the new id current.
        if (arg !== null && arg !is OnConfigListener) {
            throw IllegalStateException("Only accept OnConfigListener as config parameter")
        }
        currentId = id
        if (isCameraOpen) {
            releaseCamera()
        }
        openCamera(id, arg as OnConfigListener?)
    }

    /**
     * 设置相机显示的放大倍数
     *
     * @param zoom 从 0 依次放大
     */
    fun setZoom(zoom: Int) {
        camera?.apply {
            stopPreview()
            val parameters = parameters
            // Smooth zoom is preferred; if neither kind is supported the request is ignored, but
            // the preview still restarts.
            if (parameters.isSmoothZoomSupported) {
                startSmoothZoom(zoom)
            } else if (parameters.isZoomSupported) {
                parameters.zoom = zoom
                setParameters(parameters)
            }
            startPreview()
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param flashMode 闪光灯模式 “off”：关闭 “auto” : "torch"
     */
    fun setFlashMode(flashMode: String) {
        camera?.apply {
            stopPreview()
            val parameters = parameters
            // Unknown strings fall back to auto; the mode applies only if the device lists it, and
            // a null list counts as unsupported.
            val checkMode = when (flashMode) {
                "auto" -> Camera.Parameters.FLASH_MODE_AUTO
                "torch" -> Camera.Parameters.FLASH_MODE_TORCH
                "off" -> Camera.Parameters.FLASH_MODE_OFF
                else -> Camera.Parameters.FLASH_MODE_AUTO
            }
            if (parameters.supportedFlashModes?.contains(checkMode) == true) {
                parameters.flashMode = checkMode
                setParameters(parameters)
            }
            startPreview()
        }
    }

    @Synchronized
    private fun openCamera(id: Int, listener: OnConfigListener?) {
        try {
            camera = Camera.open(id)
            val parameters = camera?.parameters
            if (parameters != null) {
                // The listener edits the parameters first, so the focus mode chosen next overrides
                // any focus setting it made.
                listener?.configure(parameters)
                parameters.focusMode = chooseFocusMode(parameters)
            }
            camera?.parameters = parameters
            camera?.setPreviewTexture(previewTexture)
            displayOrientation = display.getDisplayOrientation(id)
            camera?.setDisplayOrientation(displayOrientation)
            camera?.startPreview()
            isPaused = false
            camera?.autoFocus(autoFocusCallback)
            // cancelAutoFocus runs only when focusMode is neither continuous mode.
            if (parameters?.focusMode != Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                && parameters?.focusMode != Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            ) {
                camera?.cancelAutoFocus()
            }
            configListener = listener
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("VirtualCamera1", null, e)
        }

    }

    @Synchronized
    private fun releaseCamera() {
        try {
            handler.removeCallbacks(autoFocusRunnable)
            camera?.stopPreview()
            camera?.release()
        } catch (e: Throwable) {
            FLog.d("VirtualCamera1" ,"drawFrame e.message=" + e.message)
            e.printStackTrace()
        } finally {
            // Cleared even if stopPreview or release threw, so isCameraOpen becomes false.
            camera = null
        }
    }

    @Suppress("DEPRECATION")
    private fun chooseFocusMode(parameters: Camera.Parameters): String {
        val supportedModes = parameters.supportedFocusModes
        // Takes the first FOCUS_MODES entry the device supports, so supported [auto, macro] gives
        // auto; otherwise it uses the device's first listed mode.
        return FOCUS_MODES.firstOrNull { supportedModes.contains(it) } ?: supportedModes[0]
    }

    @Suppress("DEPRECATION")
    private fun findCameraIds(): CameraSource.AvailableCameraIds<Int> {
        var front: Int? = null
        var back: Int? = null
        val info = Camera.CameraInfo()
        val num = Camera.getNumberOfCameras()
        for (i in 0 until num) {
            Camera.getCameraInfo(i, info)
            // A later camera with the same facing overwrites an earlier one: cameras 0 back, 1
            // front and 2 back give back 2 and front 1.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                back = i
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i
            } else if (back !== null && front !== null) break
        }
        return CameraSource.AvailableCameraIds<Int>(front ?: -1, back ?: -1)
    }

    private companion object {
        val FOCUS_MODES =
            listOf("continuous-video", "continuous-picture", "auto", "infinity", "fixed")
    }
}
