package com.syvonix.lib.applet.camera.display

import android.hardware.Camera
import android.view.Display
import android.view.Surface

/**
 * Degrees the preview of camera [cameraId] must turn to stand upright on this display: the
 * camera's mounting angle less the display rotation, mirrored for a front camera.
 */
@Suppress("DEPRECATION")
fun Display.getDisplayOrientation(cameraId: Int): Int {
    val info = Camera.CameraInfo()
    Camera.getCameraInfo(cameraId, info)
    val degrees = when (rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
    return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        (360 - (info.orientation + degrees) % 360) % 360
    } else {
        (info.orientation - degrees + 360) % 360
    }
}
