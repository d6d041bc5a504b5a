package com.syvonix.lib.applet.modules.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

/** Image files: the rotation their EXIF data asks for, turning them upright, compressing them. */
object ImageUtils {

    /** The clockwise rotation (0, 90, 180 or 270) of the file's EXIF orientation; 0 when unreadable. */
    @JvmStatic
    fun getExifRotation(file: File): Int = try {
        when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }

    /** Writes the image at srcPath turned by degree to dstPath (as JPEG, or PNG for a .png path); 0 does nothing. */
    @JvmStatic
    fun fixImageOrientation(srcPath: String, dstPath: String, degree: Int) {
        if (degree % 360 == 0) return
        val bitmap = BitmapFactory.decodeFile(srcPath) ?: return
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val format = if (dstPath.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        File(dstPath).outputStream().use { rotated.compress(format, 100, it) }
    }

    /**
     * Re-encodes the image at srcPath into dstPath in the format, lowering the quality and then the
     * size until the bytes fit targetSize; an image already that small is left as it is.
     */
    @JvmStatic
    fun compressImageToTargetSize(srcPath: String, dstPath: String, format: Bitmap.CompressFormat, targetSize: Long) {
        if (File(srcPath).length() <= targetSize) return
        var bitmap = BitmapFactory.decodeFile(srcPath) ?: return
        var quality = 100
        var bytes = encode(bitmap, format, quality)
        while (bytes.size > targetSize) {
            if (format != Bitmap.CompressFormat.PNG && quality > 10) {
                quality -= 10
            } else if (bitmap.width > 1 && bitmap.height > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * 4 / 5, bitmap.height * 4 / 5, true)
            } else {
                break
            }
            bytes = encode(bitmap, format, quality)
        }
        File(dstPath).writeBytes(bytes)
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()
}

val File.exifRotation: Int
    get() = ImageUtils.getExifRotation(this)

fun fixImageOrientation(srcPath: String, dstPath: String, degree: Int) =
    ImageUtils.fixImageOrientation(srcPath, dstPath, degree)

fun compressImageToTargetSize(srcPath: String, dstPath: String, format: Bitmap.CompressFormat, targetSize: Long) =
    ImageUtils.compressImageToTargetSize(srcPath, dstPath, format, targetSize)
