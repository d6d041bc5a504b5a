/*
 * Background task that compresses an image into saveFilePath at the size held in width and height,
 * then reports back on the UI thread. If that fails and the target differs from the original size,
 * it makes one more background attempt at originalWidth by originalHeight before failing with
 * "decode image fail". Each UI-thread step returns without any callback once handler.handled is
 * true, so a late result is dropped. Success always reports tempFilePath, not saveFilePath.
 */
package com.syvonix.lib.applet.api.media

import android.graphics.Bitmap
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.ext.AsyncContext
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ImageCompressor
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class CompressImageAction(
    private val handler: ImageModuleHandler,
    private val srcPath: String,
    private val saveFilePath: String,
    private val width: AtomicReference<Int?>,
    private val height: AtomicReference<Int?>,
    private val format: Bitmap.CompressFormat,
    private val quality: Int,
    private val callback: ICallback,
    private val tempFilePath: String,
    private val originalWidth: Int,
    private val originalHeight: Int
) : (AsyncContext<ImageModuleHandler>) -> Unit {

    override fun invoke(receiver: AsyncContext<ImageModuleHandler>) {
        var success = false
        // Both references must hold non-null values here, since !! throws otherwise; they are read
        // again on the UI thread below to choose between retrying and failing.
        success = ImageCompressor.compress(srcPath, saveFilePath, width.get()!!, height.get()!!, format, quality)

        handler.host.activity.runOnUiThread {
            if (handler.handled) return@runOnUiThread

            if (success) {
                callback.onSuccess(JSONObject().put("tempFilePath", tempFilePath))
            } else if (width.get() != originalWidth || height.get() != originalHeight) {
                // Retry once with the source image's own dimensions
                FLog.d("ImageModuleHandler", "compressImage error, try original width/height compress again")
                // Example: a target of 800x600 on a 4000x3000 source fails, so this retries at
                // 4000x3000; a failure there goes to fail.
                receiver.runAsync {
                    success = ImageCompressor.compress(srcPath, saveFilePath, originalWidth, originalHeight, format, quality)
                    handler.host.activity.runOnUiThread {
                        if (handler.handled) return@runOnUiThread
                        if (success) {
                            callback.onSuccess(JSONObject().put("tempFilePath", tempFilePath))
                        } else {
                            fail(callback, "decode image fail")
                        }
                    }
                }
            } else {
                fail(callback, "decode image fail")
            }
        }
    }

}
