/*
 * Copies an applet's local image file into the device's public DCIM/Camera folder. The checks run
 * in order: valid params, non-blank filePath, a file that resolves and exists, and an image/ MIME
 * type. The first check that fails ends with onFail and no detail. The copy is named by the
 * current time in milliseconds followed by the extension FileUtils2 derives from filePath.
 */
package com.syvonix.lib.applet.api.media

import android.net.Uri
import android.os.Environment
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.utils.FileUtils2
import org.json.JSONObject
import java.io.File

internal class SaveImageToAlbumAction(
    private val handler: ImageModuleHandler,
    private val params: JSONObject,
    private val callback: ICallback
) : () -> Unit {

    override fun invoke() {
        if (ExtJsonChecker.isInvalid(params)) {
            callback.onFail()
            return
        }

        val filePath = params.optString("filePath")
        if (filePath.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val file = handler.appConfig.getLocalFile(handler.host.activity, filePath)
        if (file == null || !file.exists()) {
            callback.onFail()
            return
        }

        val mimeType = FileUtils2.getMimeType(handler.host.activity, Uri.fromFile(file))
        // A file whose MIME type is null, blank or outside image/, such as "video/mp4", is
        // rejected before any directory work.
        if (mimeType.isNullOrBlank() || !mimeType.startsWith("image/")) {
            callback.onFail()
            return
        }

        val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val destDir = File(dcimDir, "/Camera")
        if (!destDir.exists()) {
            // The mkdirs result is not checked. The save is done through FileUtils2 whether
            // or not the directory exists.
            destDir.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + FileUtils2.getFileExtension(filePath)
        val saved = FileUtils2.saveFileToDirectory(handler.host.activity, file, Environment.DIRECTORY_DCIM + "/Camera", fileName, mimeType)
        // Success sends null as the result; only a null return from the save counts as failure.
        if (saved != null) {
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

}
