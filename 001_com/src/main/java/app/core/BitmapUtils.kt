package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.ByteArrayOutputStream

/**
 * Bitmap helpers of the icon convertor: a drawable as a bitmap, a bitmap as compressed bytes.
 */
object BitmapUtils {
    /** A bitmap drawable's own bitmap; any other drawable drawn at its size (at least 1x1). */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val width = Math.max(1, drawable.intrinsicWidth)
        val height = Math.max(1, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The bitmap's bytes at the quality; WEBP unless another format is asked for (icons keep
     * their transparency; chosen here, as the shortcut icons are kept). Null when it fails.
     */
    @JvmStatic
    @JvmOverloads
    fun compress(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.WEBP,
        quality: Int = 100
    ): ByteArray? {
        val stream = ByteArrayOutputStream()
        return if (bitmap.compress(format, quality, stream)) stream.toByteArray() else null
    }
}
