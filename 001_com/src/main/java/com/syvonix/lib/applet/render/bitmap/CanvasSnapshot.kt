/*
 * Wraps a captured Bitmap as a CanvasImage, and data copies its pixels once, on first read, into a
 * direct ByteBuffer of byteCount bytes.
 */
package com.syvonix.lib.applet.render.bitmap

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Canvas图象快照
 */
class CanvasSnapshot(
    override val bitmap: Bitmap
) : CanvasImage {

    init {
        val id: String = UUID.randomUUID().toString()
    }

    /**
     * 使用Buffer来持有Bitmap的像素
     */
    val data: ByteBuffer by lazy {
        val buffer = ByteBuffer.allocateDirect(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        buffer
    }
}
