package com.syvonix.lib.applet.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File

/** Writes an image scaled to a width and height in a format and quality (compressImage). */
object ImageCompressor {

    /** False when the source does not decode, the size is not positive or the file is not written. */
    @JvmStatic
    fun compress(srcPath: String, dstPath: String, width: Int, height: Int, format: Bitmap.CompressFormat, quality: Int): Boolean {
        if (width <= 0 || height <= 0) return false
        return try {
            val bitmap = BitmapFactory.decodeFile(srcPath) ?: return false
            val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
            File(dstPath).outputStream().use { scaled.compress(format, quality, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** The matrix's nine values (scale x first). */
    @JvmStatic
    fun getMatrixValues(matrix: Matrix): FloatArray = FloatArray(9).also { matrix.getValues(it) }
}
