package com.syvonix.lib.applet.api.media

import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.utils.FileUtils2
import org.json.JSONObject
import java.io.File

internal class SaveVideoAction(
    private val module: VideoModule,
    private val json: JSONObject?,
    private val callback: ICallback
) : () -> Unit {

    override fun invoke() {
        // Null and empty objects are rejected together, before any field is read.
        if (json == null || ExtJsonChecker.isEmptyJsonObject(json)) {
            callback.onFail()
        } else {
            val filePath = json.optString("filePath")
            if (TextUtils.isEmpty(filePath)) {
                callback.onFail()
            } else {
                if (!filePath.startsWith("finfile://")) {
                    callback.onFail()
                } else {
                    val file = module.appConfig.getLocalFile(module.activity, filePath)
                    if (file == null || !file.exists()) {
                        callback.onFail()
                    } else {
                        val uri = Uri.fromFile(file)
                        val mimeType = FileUtils2.getMimeType(module.activity, uri)
                        // A null or empty MIME type fails as well as a non-video one, so a file
                        // whose type cannot be determined is refused.
                        if (mimeType.isNullOrEmpty() || !mimeType.startsWith("video/")) {
                            callback.onFail()
                        } else {
                            val downloadPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            )
                            // The Downloads directory is created if it is missing before the copy
                            // is attempted.
                            if (!downloadPath.exists()) {
                                downloadPath.mkdirs()
                            }

                            // The new name is the current time in milliseconds followed by
                            // whatever getFileExtension returns for the source path, for example
                            // 1700000000000 plus that suffix.
                            val newFilePath = System.currentTimeMillis().toString() +
                                FileUtils2.getFileExtension(filePath)
                            val saveFile: File? = FileUtils2.saveFileToDirectory(
                                module.activity,
                                file,
                                Environment.DIRECTORY_DOWNLOADS,
                                newFilePath,
                                mimeType
                            )
                            // A null result from saveFileToDirectory is the only sign that the
                            // copy failed.
                            if (saveFile != null) {
                                callback.onSuccess(null)
                            } else {
                                callback.onFail()
                            }
                        }
                    }
                }
            }
        }
    }
}
