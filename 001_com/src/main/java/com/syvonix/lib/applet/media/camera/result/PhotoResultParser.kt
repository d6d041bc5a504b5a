/*
 * Builds a Photo from a camera result Intent. It takes the video path extra when that is
 * non-empty, or else the image path. It reads type, width and height first as video metadata and,
 * if that throws, from the image bounds. It then renames the file with a time stamp and reads its
 * name, time, size and MIME type.
 */
package com.syvonix.lib.applet.media.camera.result

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity.Photo
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhotoResultParser {

    private const val EXTRA_RESULT_CAPTURE_IMAGE_PATH = "extraResultCaptureImagePath"
    private const val EXTRA_RESULT_CAPTURE_VIDEO_PATH = "extraResultCaptureVideoPath"

    /**
     *解析相机返回意图数据
     * @param intent Intent?
     * @return Photo?
     */
    @JvmStatic
    fun fromIntent(intent: Intent?): Photo? {
        var videoPath: String? = null
        var cameraFilePath: String? = null
        intent?.run {
            videoPath = getStringExtra(EXTRA_RESULT_CAPTURE_VIDEO_PATH)
            cameraFilePath = getStringExtra(EXTRA_RESULT_CAPTURE_IMAGE_PATH)
            if (videoPath?.isNotEmpty() == true) cameraFilePath = videoPath
        }

        // Returns null when the intent or its path extra is missing.
        var cameraFile: File? = cameraFilePath?.let { File(it) } ?: return null
        val mediaName: String
        var mediaType: String
        var width: Int
        var height: Int
        var isVideo = false
        try {
            MediaMetadataRetriever().apply {
                setDataSource(cameraFile!!.absolutePath)
                mediaType = extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""
                width = DimensionUtils2.normalize(extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt())
                height = DimensionUtils2.normalize(extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt())
            }

            // Reached only if every metadata call succeeded. Any exception, as for a still image,
            // falls through to reading the bitmap bounds.
            isVideo = true
        } catch (e: Exception) {
            e.printStackTrace()
            val option = BitmapFactory.Options()
            // Decodes only the header, so no pixels are loaded. outWidth and outHeight still come
            // from the file's bounds.
            option.inJustDecodeBounds = true
            BitmapFactory.decodeFile(cameraFile!!.absolutePath, option)
            mediaType = option.outMimeType
            width = option.outWidth
            height = option.outHeight
        }

        val dateFormat = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault())
        cameraFile?.run {
            // Keeps the old extension and adds a prefix. For example, shot.jpg from an image
            // becomes IMG_<yyyyMMdd_HH:mm:ss>.jpg.
            val cameraFileName = if (isVideo) "VIDEO_%s".plus(name.substring(name.lastIndexOf("."))) else "IMG_%s".plus(name.substring(name.lastIndexOf(".")))
            val newName =  java.lang.String.format(cameraFileName, dateFormat.format(Date()))

            val newFile = File(parentFile, newName)
            // If the target name is taken or the rename fails, the original file is kept.
            if (newFile.exists() || !renameTo(newFile)) {
                cameraFile = this
            } else {
                cameraFile = newFile
            }
        }
        mediaName = cameraFile!!.name
        // lastModified is in milliseconds, and dividing by 1000 gives seconds.
        val time = cameraFile!!.lastModified() / 1000
        val size = cameraFile!!.length()
        val path = cameraFile!!.absolutePath
        val mimeType = FileUtils2.getMimeType(path)
        return Photo(mediaName, path, time, width, height, size, mimeType, mediaType)
    }

}
