/*
 * Picks the smallest preview size, ranked by width + height/10 (640x480 ranks 688), that covers
 * the zoomed size. Width and height are swapped at 90 or 270 degrees. The largest size is used if
 * none fits.
 */
package com.syvonix.lib.applet.camera.display

import android.hardware.Camera
import android.view.Display

object PreviewSizes {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun choosePreviewSize(
        display: Display,
        cameraId: Int,
        sizes: List<Camera.Size>,
        zoomedWidth: Int,
        zoomedHeight: Int
    ): Camera.Size {
        val sorted = sizes.sortedBy { it.width + it.height / 10 } // ensure sort order
        val orientation = display.getDisplayOrientation(cameraId)
        return sorted.firstOrNull {
            when (orientation) {
                90, 270 -> it.height >= zoomedWidth && it.width >= zoomedHeight
                else -> it.width >= zoomedWidth && it.height >= zoomedHeight
            }
        } ?: sorted.last()
    }
}
