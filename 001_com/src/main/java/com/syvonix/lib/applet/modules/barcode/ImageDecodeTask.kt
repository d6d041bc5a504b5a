package com.syvonix.lib.applet.modules.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import com.google.zxing.RGBLuminanceSource
import com.journeyapps.barcodescanner.Decoder
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Decodes a code from a picked image and posts the outcome to the scan screen's handler: the
 * zxing Result on success, a failure message when the image can't be read or holds no code.
 */
internal class ImageDecodeTask(
    private val context: Context,
    private val uri: Uri?,
    private val decoder: Decoder,
    private val handler: Handler
) : Runnable {

    override fun run() {
        val result = try {
            uri?.let { decodeBitmap(it) }?.let { bitmap ->
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                decoder.decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
            }
        } catch (e: Exception) {
            FLog.e(TAG, "decode image failed: ${e.message}")
            null
        }
        if (result != null) {
            handler.obtainMessage(LOAD_IMAGE_SUCCEED, result).sendToTarget()
        } else {
            handler.obtainMessage(LOAD_IMAGE_FAILED).sendToTarget()
        }
    }

    /** The image, scaled down by powers of two until its longer side is at most MAX_SIDE. */
    private fun decodeBitmap(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private companion object {
        const val TAG = "ImageDecodeTask"
        const val MAX_SIDE = 1024

        // The scan screen's message codes (CaptureActivity.LOAD_IMAGE_FAILED / _SUCCEED).
        const val LOAD_IMAGE_FAILED = 1003
        const val LOAD_IMAGE_SUCCEED = 1004
    }
}
