/*
 * Cuts a region out of the canvas bitmap, scales it to the destination size and writes it to a new
 * file in tempDir as PNG or JPEG, then returns that file. The isPng closure picks the format, and
 * the quality value only affects JPEG. All three bitmaps are recycled afterwards, including the
 * caller's canvasBmp, so the source can no longer be drawn.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal class Canvas2DContextCanvasToTempFilePathClosure2(
    private val canvasBmp: Bitmap,
    private val xInPx: Int,
    private val yInPx: Int,
    private val widthInPx: Int,
    private val heightInPx: Int,
    private val destWidthInPx: Int,
    private val destHeightInPx: Int,
    private val tempDir: File,
    private val fileType: String,
    private val isPng: Canvas2DContextCanvasToTempFilePathClosure,
    private val qualityInt: Int
) : () -> File {
    override fun invoke(): File {
        // Clip the region so it does not go beyond the bitmap's right and bottom edges.
        val copiedBmp = Bitmap.createBitmap(
            canvasBmp,
            xInPx,
            yInPx,
            widthInPx.coerceAtMost(canvasBmp.width - xInPx),
            heightInPx.coerceAtMost(canvasBmp.height - yInPx),
            null,
            true
        )
        val scaledBmp = Bitmap.createScaledBitmap(copiedBmp, destWidthInPx, destHeightInPx, true)

        tempDir.mkdirs()
        // The name uses the current time in milliseconds and takes its extension from fileType,
        // not from the format chosen below.
        val file = File(tempDir, "tmp_" + System.currentTimeMillis() + "." + fileType)

        val bmpCompressFormat: Bitmap.CompressFormat
        if (isPng()) {
            bmpCompressFormat = Bitmap.CompressFormat.PNG
        } else {
            bmpCompressFormat = Bitmap.CompressFormat.JPEG
        }
        // The stream is closed and the bitmaps are recycled even if compress throws.
        val outputStream = FileOutputStream(file)
        try {
            scaledBmp.compress(
                bmpCompressFormat,
                qualityInt, // 0-100 for jpg. ignored for png
                outputStream
            )

            outputStream.flush()
        } finally {
            canvasBmp.recycle()
            copiedBmp.recycle()
            scaledBmp.recycle()
            outputStream.close()
        }
        return file
    }
}
