/*
 * Snapshots the whole logical area of a canvas host, compresses the bitmap with the given format
 * and quality, and returns the result as a base64 data URL in a success response that names the
 * method.
 */
package com.syvonix.lib.applet.api.canvas

import android.graphics.Bitmap
import android.util.Base64
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.canvas2.CanvasHost
import java.io.File
import java.io.FileOutputStream

internal class ToDataUrlAction(
    private val compressFormat: Bitmap.CompressFormat,
    private val quality: Int,
    private val event: String,
    private val method: String,
    private val mimeType: String
) : (CanvasHost) -> String {
    override fun invoke(it: CanvasHost): String {
        // The logical size is truncated to Int, so a width of 300.7 becomes 300.
        val snapshot = it.canvasContext.createImageData(0, 0, it.logicSize.width.toInt(), it.logicSize.height.toInt())
        // The compressed bytes go through a temp file, which is read back whole and then deleted.
        val tempFile = File.createTempFile("temp", "")
        FileOutputStream(tempFile).use { out ->
            snapshot.bitmap.compress(compressFormat, quality, out)
        }
        val base64 = Base64.encodeToString(tempFile.readBytes(), Base64.NO_WRAP)
        tempFile.delete()
        val result = apiOk(event)
            .put("method", method)
            .put("data", "data:$mimeType;base64,$base64")
        return result.toString()
    }
}
